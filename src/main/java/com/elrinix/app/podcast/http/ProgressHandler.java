/*
 * Shows and hides a spinner ProgressDialog in response to Handler messages: what 1 shows it and
 * what 2 dismisses it, and any other code is ignored. Because a Handler made with no Looper
 * argument binds to the constructing thread's Looper, the dialog work runs on that thread. The
 * dialog is built lazily on a show and dropped on dismiss, so a repeated show while one exists
 * does nothing. When cancelable, both the Cancel button and a back-press cancel show a toast and
 * call the listener's onCancel2.
 */
package com.elrinix.app.podcast.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.utils.AppUtils;
import com.orhanobut.logger.Logger;

/**
 * loading
 */

public class ProgressHandler extends Handler {
    private Context context;
    private ProgressDialog dialog;
    /**
     * Controls both setCancelable on the dialog and whether the Cancel button and cancel listener
     * are attached at all.
     */
    private boolean cancelable;
    /**
     * Only invoked from the cancel paths, and called with no null check. A cancelable handler
     * therefore needs a non-null listener.
     */
    private CancelListener listener;

    public ProgressHandler(Context context, CancelListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    /**
     * Exceptions from dismiss are printed and swallowed. Clearing the field lets a later show
     * message build a fresh dialog.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog() {

        Logger.d("itProgressDialog");
        try {
            // The null check makes a second show message a no-op while a dialog exists. It also
            // means settings such as cancelable are applied only when a dialog is built.
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCancelable(cancelable);
                dialog.setMessage(context.getString(R.string.loading));
                if (cancelable) {
                    // The Cancel button and the OnCancelListener both do the same two steps.
                    // Cancelling through either path leaves the dialog field set until a dismiss
                    // message arrives.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.showToast(R.string.request_cancel, context);
                            listener.onCancel2();
                        }
                    });
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AppUtils.showToast(R.string.request_cancel, context);
                            listener.onCancel2();
                        }
                    };
                    dialog.setOnCancelListener(cancelListener);
                }
                if (!dialog.isShowing()) {
                    Logger.d("show loading dialog");
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The message codes must match the numbers ProgressSubscriber sends: 1 from showProgress
        // and 2 from dismissProgress.
        switch (msg.what) {
            case 1:
                Logger.d("SHOW_PROGRESS_DIALOG");
                showDialog();
                break;
            case 2:
                Logger.d("DISMISS_PROGRESS_DIALOG");
                dismissDialog();
                break;
        }
    }

    public interface CancelListener {
        void onCancel2();
    }
}
