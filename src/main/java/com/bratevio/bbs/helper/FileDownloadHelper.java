/*
 * Turns web downloads and image saves into system DownloadManager requests, and looks up a
 * download's name by its id. Both public entry points derive a file name and then share one
 * private enqueue routine that chooses the public directory. The name is stored as the request
 * title, which getDownloadFileName later reads back.
 */
package com.bratevio.bbs.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

/**
 * Downloads go through the system DownloadManager; DownloadReceiver reports their completion.
 */
public class FileDownloadHelper {

    /**
     * 网页下载：保存到公共下载目录
     */
    public static DownloadListener getDownloadListener(final Activity activity) {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The name comes from Content-Disposition when one is given, so a disposition
                // naming report.pdf yields report.pdf.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                download(activity, url, fileName, mimetype, Environment.DIRECTORY_DOWNLOADS);
            }
        };
    }

    /**
     * 保存图片：保存到公共图片目录
     */
    public static void saveImage(Activity activity, String url) {
        // With no disposition or MIME type the name comes from the URL, so a URL ending in
        // /img/cat.png is saved as cat.png.
        String fileName = URLUtil.guessFileName(url, null, null);
        download(activity, url, fileName, null, Environment.DIRECTORY_PICTURES);
    }

    private static void download(Context context, String url, String fileName, String mimetype, String dirType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The title doubles as the stored file name that getDownloadFileName returns.
        request.setTitle(fileName);
        request.setMimeType(mimetype);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(dirType, fileName);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * 下载的文件名，没有这个下载时为 null
     */
    public static String getDownloadFileName(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return null;
        }
        try {
            // An id with no matching download gives an empty cursor, hence null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
        } finally {
            // Closed in finally so both return paths release the cursor.
            cursor.close();
        }
    }
}
