package com.fenriro.b55.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Progress dialog with a message that closes itself after a given time, so a reception that
 * never ends doesn't keep it open.
 */
public class MyProgressDialog {

    private final ProgressDialog mDialog;
    private final int mSeconds;
    private final Handler mHandler = new Handler();
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public MyProgressDialog(Context ctx, int messageRes, int seconds) {
        mDialog = new ProgressDialog(ctx);
        mDialog.setMessage(ctx.getString(messageRes));
        mDialog.setIndeterminate(true);
        mSeconds = seconds;
    }

    /**
     * Shows the dialog; it closes after the given seconds unless dismissed before.
     */
    public void show() {
        mDialog.show();
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, mSeconds * 1000L);
    }

    /**
     * Closes the dialog if it shows.
     */
    public void dismiss() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
