/*
 * Copies text to the system clipboard as an unlabelled plain-text clip, then shows a short toast
 * confirming the copy; callers need only a Context.
 */
package com.bratevio.bbs.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardBoardHelper {

    /**
     * 复制文本到剪贴板
     */
    public static void setContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
