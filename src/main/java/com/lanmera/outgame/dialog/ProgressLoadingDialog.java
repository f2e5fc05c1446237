/*
 * Loading dialog that closes itself after a timeout. Each call to show() restarts a timer posted
 * on a handler, and dismiss() cancels it. The back key is ignored, so the dialog ends only by
 * dismiss or by the timer callback.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import gp.gamedanhbaimega68.gma576.R;

public class ProgressLoadingDialog extends ProgressDialog {

    Activity activity;
    private Runnable timeoutTask;
    private int timeoutMillis = 15 * 1000;
    private TextView messageView;
    /**
     * Bound to the looper of the thread that builds the dialog, and the timeout callbacks run
     * there.
     */
    private Handler handler = new Handler();
    private Runnable pendingTask;

    public ProgressLoadingDialog(Activity context) {
        this(context, 15 * 1000, null);
    }

    public ProgressLoadingDialog(Activity context, int timeout, Runnable timeoutCallback) {
        super(context, R.style.DialogNoBackGround);
        setCanceledOnTouchOutside(false);

        this.activity = context;
        this.timeoutMillis = timeout;

        if (timeoutCallback != null) {
            // A caller's callback replaces the default entirely, so on timeout the dialog closes
            // only if that callback dismisses it.
            timeoutTask = timeoutCallback;
        } else {
            createTimeoutTask();
        }
    }

    private void createTimeoutTask() {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Skips dismissing when the activity is finishing or the dialog is already hidden,
                // and swallows any failure from dismiss.
                if (!activity.isFinishing() && isShowing()) {
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_xgame);
        messageView = (TextView) findViewById(R.id.loading_message);
    }

    @Override
    public void show() {
        showDelayed(timeoutMillis, timeoutTask);
    }

    public void showDelayed(int delay, Runnable callback) {
        if (!isShowing()) {
            super.show();
        }

        // Cancelling first restarts the timer. With the default 15000 ms, show at 0 s and show
        // again at 10 s means a dismiss at 25 s.
        cancelPendingTask();

        handler.postDelayed(callback, delay);
        pendingTask = callback;
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The view exists only after onCreate, so it is null if dismiss comes before the first
        // show.
        if (messageView != null) {
            messageView.setText("");
        }
        cancelPendingTask();
    }
    @Override
    public void onBackPressed() {
        
    }
}
