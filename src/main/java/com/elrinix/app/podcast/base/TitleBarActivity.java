/*
 * Base activity that wraps each screen in the base_activity layout: a title bar, a content
 * container that subclasses fill through inflateContent or setContentLayout, and an empty-state
 * view with an image and hint text. It collects Rx subscriptions that onDestroy unsubscribes,
 * registers itself with App, resets the locale, tints the status bar unless full screen, and may
 * route the start intent. It manages one loading dialog, closes the soft keyboard on presses
 * outside a focused EditText, and offers slide and fade transitions plus a transparent status bar.
 */
package com.elrinix.app.podcast.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.IntentRouter;
import com.elrinix.app.podcast.utils.LocaleUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import rx.Subscription;
import com.orhanobut.logger.Logger;
import com.jaeger.library.StatusBarUtil;
import rx.subscriptions.CompositeSubscription;

public class TitleBarActivity extends AppCompatActivity {
    protected boolean forcePortrait;
    protected CompositeSubscription subscriptions;
    protected String className;
    protected TitleBar titleBar;
    protected boolean fullScreen;
    protected ImageView emptyImage;
    protected TextView hintMessage;
    private LinearLayout emptyContainer, contentContainer;
    private ProgressDialog loadingDialog;
    private AlertDialog alertDialog;
    private View contentView;

    public TitleBarActivity() {
        App.getDb();
        subscriptions = new CompositeSubscription();
        forcePortrait = false;
        className = getClass().getSimpleName();
    }

    /**
     * Called from the loading dialog's Cancel button. It toasts, then passes the loading dialog to
     * the caller's listener.
     */
    private void onCancelLoading(DialogInterface.OnCancelListener cancelListener, DialogInterface dialogInterface, int which) {
        AppUtils.showToast(R.string.request_cancel, this);
        if (cancelListener != null) {
            cancelListener.onCancel(loadingDialog);
        }
    }

    protected void addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
    }

    /**
     * Any exception during dismiss is logged and swallowed.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.e("base activity dismiss loading error = %s", e);
            e.printStackTrace();
        }
    }

    public void dismissAlert() {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has effect only when called before onCreate reads forcePortrait, for example from a subclass
     * constructor.
     */
    protected void lockPortrait() {
        this.forcePortrait = true;

    }

    /**
     * Finds the base views again in the current content view, for a subclass that replaced
     * base_activity with its own layout; a view that layout lacks is null.
     */
    protected void initBaseViews() {
        titleBar = findViewById(R.id.base_title_bar);
        contentContainer = findViewById(R.id.ll_root_container);
        emptyContainer = findViewById(R.id.emptyView);
        hintMessage = findViewById(R.id.hintMessage);
        emptyImage = findViewById(R.id.empty);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (imm != null && null != getCurrentFocus())
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
    }


    protected void hideTitleBar() {
        // Requires a layout that contains base_title_bar.
        this.titleBar.setVisibility(View.GONE);
    }

    /**
     * Replaces the no_playlist image set in onCreate. It only changes the views; showEmpty makes
     * them visible.
     */
    protected void setEmptyState(int resId, int msgId) {
        this.emptyImage.setImageResource(resId);
        this.hintMessage.setText(msgId);
    }

    public boolean isOutsideEditText(View v, MotionEvent event) {
        // Returns false for a null or non-EditText view, so the keyboard is only hidden while an
        // EditText holds focus.
        if (v != null && (v instanceof EditText)) {
            int[] e = new int[]{0, 0};
            v.getLocationInWindow(e);
            int eTop = e[0];
            int eLeft = e[1];
            int eBtm = eLeft + v.getHeight();
            int eRight = eTop + v.getWidth();

            float evX = event.getX();
            float evY = event.getY();
            boolean isLeftRight = evX > eTop && evX < eRight;
            boolean isTopBtm = evY > eLeft && evY < eBtm;
            return !isLeftRight || !isTopBtm;
        }
        return false;
    }

    protected void reinitApp() {
        ((App) getApplication()).exitApp();
    }

    public void inflateContent(int contentResId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent drops the layout params of the layout's root, so MATCH_PARENT
        // params are set below.
        this.contentView = inflater.inflate(contentResId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        contentView.setBackgroundDrawable(null);
        // Without ll_root_container in the current layout, the view is inflated but never
        // attached.
        if (contentContainer != null) {
            contentContainer.addView(contentView);
        }
    }

    public void setContentLayout(View contentView) {
        if (contentContainer != null)
            contentContainer.addView(contentView);
    }

    protected void setTransparentStatusBar() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // On API 23 and up the status bar becomes fully transparent. Below that, StatusBarUtil
        // paints it black with alpha 136 out of 255.
        if (Build.VERSION.SDK_INT >= 23)
            getWindow().setStatusBarColor(getResources().getColor(
                    android.R.color.transparent));
        else
            StatusBarUtil
                    .setColor(this, getResources().getColor(R.color.black),
                            136);
        // These flags let content draw under the status bar while keeping its layout stable when
        // system bars change.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(option);
    }

    protected void applyStatusBarColor() {
        if (!fullScreen) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.title_bar_bg), 0);
        }
    }

    protected void showContent() {
        if (contentContainer != null) {
            // Hidden views use INVISIBLE rather than GONE, so they keep their space in the layout.
            contentContainer.setVisibility(View.VISIBLE);
        }
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.INVISIBLE);
    }

    protected void showEmpty() {
        if (contentContainer != null)
            contentContainer.setVisibility(View.INVISIBLE);
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.VISIBLE);
    }

    protected void showEmptyMessage(String message) {
        // showEmpty tolerates missing containers, but hintMessage must exist here.
        showEmpty();
        this.hintMessage.setText(message);
    }

    public void showLoadingRes(int strId) {
        showLoading(getResources().getString(strId), null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN goes through super.dispatchTouchEvent, after possibly hiding the
        // keyboard. Every other action goes to the window first, then to onTouchEvent if the
        // window does not consume it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v is the focused view. The keyboard is hidden only when it is an EditText and
            // isOutsideEditText places the press outside it.
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void showLoading(
            String message, final DialogInterface.OnCancelListener onCancelListener) {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(this);
                }
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage(message);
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
            Logger.e("base activity show loading error = %s", e);
            e.printStackTrace();
        }
    }


    /**
     * overridePendingTransition applies to the transition just started, so call this right after
     * startActivity.
     */
    public void playEnterAnimation() {
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.fade_back);
    }

    /**
     * Call right after finish or startActivity so this exit transition replaces the default one.
     */
    public void playExitAnimation() {
        overridePendingTransition(R.anim.fade_forward,
                R.anim.slide_out_right);
    }

    public void showCenterToast(String message) {
        AppUtils.showToastWithGravity(
                message, this, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // forcePortrait must already be set here, before super.onCreate runs.
        if (forcePortrait) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AndroidUtils.applyOrientationSetting(this);
        }
        super.onCreate(savedInstanceState);
        LocaleUtils.INSTANCE.resetLocale(this);
        // Every subclass starts with base_activity. Its own layout goes inside ll_root_container,
        // or a full replacement needs initBaseViews afterwards.
        setContentView(R.layout.base_activity);

        // Read right after the base layout is set, so a full-screen flag added later by a subclass
        // is not seen and the bar stays tinted.
        fullScreen = (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        applyStatusBarColor();
        titleBar = findViewById(R.id.base_title_bar);
        contentContainer = findViewById(R.id.ll_root_container);
        emptyContainer = findViewById(R.id.emptyView);
        hintMessage = findViewById(R.id.hintMessage);
        emptyImage = findViewById(R.id.empty);
        // Requires the empty image in base_activity. It shows no_playlist until setEmptyState
        // changes it.
        emptyImage.setImageResource(R.mipmap.no_playlist);
        App.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        // Both dialogs are dismissed before the activity is removed and destroyed, so none stays
        // attached to a finished window.
        dismissLoading();
        dismissAlert();
        App.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, with the decision made per simple class name.
        if (AppUtils.shouldHandleIntent(getClass().getSimpleName())) {
            IntentRouter.handleIntent(this, getIntent());
        }
    }

}
