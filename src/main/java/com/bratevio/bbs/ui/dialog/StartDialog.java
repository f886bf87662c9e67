/*
 * A loading dialog, kept at the bottom of the screen and not cancelable by the user, whose label
 * cycles through "启动中" with one, two and three dots. onCreate inflates the layout, sizes the
 * window and starts a Timer that posts an empty message to handler every 300 ms. The Handler moves
 * count forward and rewrites the label on the thread the Handler was bound to. Dismissing the
 * dialog cancels the timer. setProgress forwards to the progress bar.
 */
package com.bratevio.bbs.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevio.bbs.R;

import java.util.Timer;
import java.util.TimerTask;

public class StartDialog extends AlertDialog {

    private TextView tv_loading;
    private ProgressBar progressBar;
    /**
     * Dot counter, kept in the range 1 to 3. The first tick raises it to 2 before any text is set,
     * so the first label shown has two dots.
     */
    private int count = 1;
    private Timer timer;

    public StartDialog(Context context) {
        super(context, R.style.dialog);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress);

        tv_loading = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.pb);

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width is 80% of the display, truncated to an int. On a 1080 px display it is 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 300, 300);

        // Without this cancel, the timer thread would keep posting ticks to handler after the
        // dialog is gone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        setCancelable(false);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog. Ticks go 1→2→3→1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            count++;
            if (count > 3) {
                count = 1;
            }
            switch (count) {
                case 1:
                    tv_loading.setText("启动中.");
                    break;
                case 2:
                    tv_loading.setText("启动中..");
                    break;
                case 3:
                    tv_loading.setText("启动中...");
                    break;
            }
        }
    };

    /**
     * progressBar is only looked up in onCreate, so this must not be called before the dialog has
     * been shown.
     */
    public void setProgress(int value) {
        progressBar.setProgress(value);
    }

}
