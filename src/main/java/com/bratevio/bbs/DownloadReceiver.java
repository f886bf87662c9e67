/*
 * Handles download-manager broadcasts. On completion it looks up the file name for the download id
 * through FileDownloadHelper and shows a toast. On a notification click it opens the system
 * downloads screen.
 */
package com.bratevio.bbs;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratevio.bbs.helper.FileDownloadHelper;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Intents with no action are dropped here, so the equals calls below never run on null.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // When the extra is missing, -1 goes to the lookup unchanged, and a null name gives
            // the plain toast.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            String fileName = FileDownloadHelper.getDownloadFileName(context, downloadId);
            if (fileName != null) {
                Toast.makeText(context, "下载完成【" + fileName + "】", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
            }


        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent intentDown = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context has no activity task, so this flag is needed to launch an
            // activity from it.
            intentDown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentDown);
        }
    }
}
