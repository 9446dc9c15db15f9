package com.elrinix.app.podcast.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.IntentRouter;
import com.elrinix.app.podcast.utils.LocaleUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import rx.Subscription;
import com.orhanobut.logger.Logger;
import com.jaeger.library.StatusBarUtil;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity {
    protected boolean portraitOnly;
    protected boolean fullScreen;
    protected CompositeSubscription subscriptions;
    protected String className;
    private ProgressDialog loadingDialog;

    public BaseActivity() {
        subscriptions = new CompositeSubscription();
        portraitOnly = false;
        className = getClass().getSimpleName();
    }

    /**
     * The Cancel button reports the loading dialog, not the clicked dialog, to the listener.
     */
    private void onCancelLoading(DialogInterface.OnCancelListener cancelListener, DialogInterface dialogInterface, int which) {
        AppUtils.showToast(R.string.request_cancel, this);
        if (cancelListener != null) {
            cancelListener.onCancel(loadingDialog);
        }
    }


    public void addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    protected void applyStatusBarColor() {
        if (!fullScreen) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.title_bar_bg), 0);
        }
    }

    public void showLoadingRes(int strId) {
        showLoading(getResources().getString(strId), null);
    }

    /**
     * A single dialog is reused across calls. It can be cancelled only when a listener is given,
     * and nothing is shown once the activity is finishing.
     */
    public void showLoading(
            String message, final DialogInterface.OnCancelListener onCancelListener) {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(this);
                }
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage(message);
                // Cancelable is reset on each call so that a listener-less call does not inherit
                // cancel from an earlier call.
                loadingDialog.setCancelable(false);
                if (onCancelListener != null) {
                    loadingDialog.setCancelable(true);

                    loadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                            (DialogInterface.OnClickListener) (dialog, which) -> onCancelLoading(onCancelListener, dialog, which));
                    loadingDialog.setOnCancelListener(onCancelListener);
                }
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources are loaded from it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.instance.applyLocale(this);
        // Here the orientation is set after super.onCreate. Subclasses must set portraitOnly
        // before that call.
        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AndroidUtils.applyOrientationSetting(this);
        }
        App.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pending subscriptions are cancelled so that their callbacks do not reach a destroyed
        // activity.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        App.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppUtils.shouldHandleIntent(getClass().getSimpleName())) {
            IntentRouter.handleIntent(this, getIntent());
        }
    }

    /**
     * The fullscreen flag is refreshed on every layout set, so the status bar tint follows the
     * window flags set before this call.
     */
    @Override
    public void setContentView(@LayoutRes int resId) {
        super.setContentView(resId);
        fullScreen = (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        Logger.i("common base activity:is full screen = %b", fullScreen);
        applyStatusBarColor();
    }
}
