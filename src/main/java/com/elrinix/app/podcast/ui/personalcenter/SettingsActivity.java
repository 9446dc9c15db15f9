/*
 * Shows and edits the app's playback, download and account settings. onCreate binds the views,
 * picks the count format, reads stored values in loadSettings and shows them in refreshViews, and
 * only then attaches the switch listeners, so the first setChecked calls run before any listener
 * is set. Each switch or button writes its value straight through PrefsUtils. The rotation switch
 * also posts a ToggleEvent, which this same activity receives to reapply the orientation. An
 * IndexEvent marks the page for a reload that onResume performs, and a login broadcast closes the
 * page.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.event.IndexEvent;
import com.elrinix.app.podcast.event.ToggleEvent;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.LogoutActivity;
import com.elrinix.app.podcast.ui.license.LicenseActivity;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.leolin.shortcutbadger.ShortcutBadger;
import com.orhanobut.logger.Logger;

public class SettingsActivity extends TitleBarActivity {
    @BindView(R.id.if_delete_played_btn)
    SwitchButton tbIfDelPlayedEpisode;
    String userName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.lmSeekstep)
    ListItemMenu lmSeekstep;
    @BindView(R.id.lm_switch_language)
    ListItemMenu lmSwitchLanguage;
    @BindView(R.id.line_language)
    View lineLanguage;
    @BindView(R.id.lm_license_credits)
    ListItemMenu lmLicense;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;
    @BindView(R.id.lm_private_notice)
    ListItemMenu lmPrivateNotice;
    @BindView(R.id.notice_divider)
    View noticeDivider;
    @BindView(R.id.tb_auto_play_next_episode)
    SwitchButton lmAutoPlay;
    @BindView(R.id.toggle_btn_allow_rotation)
    SwitchButton allowScreenRotation;
    @BindView(R.id.bt_signup_or_logout)
    Button btLogout;
    /**
     * Position of the stored seek step in the seekby arrays; if no value matches, it keeps its
     * earlier value, which starts at 0.
     */
    private int seekStepIndex;
    private boolean rotationAllowed;
    private boolean deletePlayedEpisodes;
    private boolean autoDownloadNewEpisodes;
    private int[] seekbyValues;
    private int seekStep;

    /**
     * Stored as an int mode rather than a boolean; refreshViews shows the switch as on when the
     * mode is 0.
     */
    private int autoPlayNext;

    @BindView(R.id.incre_unplayed_count_btn)
    ImageButton addUnplayed;
    @BindView(R.id.reduce_unplayed_count_btn)
    ImageButton reduceUnplayed;
    @BindView(R.id.count_unplayed)
    TextView tvUnplayedCount;

    @BindView(R.id.ll_allow_rotation)
    LinearLayout llAllowRotation;

    @BindView(R.id.line_allow_rotation)
    View lineAllowRotation;

    /**
     * Number of unplayed episodes to keep; it defaults to 3 and changeUnplayedCount never lets it
     * go below 0.
     */
    private int keepUnplayedCount;
    /**
     * Chosen in onCreate before refreshViews runs, because String.format throws on a null format.
     */
    private String keepDownloadFormat;
    // whether we need reload after page is back to front
    private boolean needsReload = false;

    /**
     * Closes the settings page as soon as the login broadcast registered in registerLoginReceiver
     * arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("in SettingsActivity page, receive login broadcast.");
            finish();
        }
    };

    private void setupLogoutButton() {
        btLogout.setText(R.string.logout);
        btLogout.setOnClickListener(this::onLogoutClicked);
    }

    private void setupTitleBar() {
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.settings);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {

            @Override
            public void onRightBtnClick(View v) {
                // DO NOTHING
            }

            @Override
            public void onLeftBtnClick(View v) {
                // The page is finished first; the exit animation is then played for the closing
                // transition.
                SettingsActivity.this.finish();
                SettingsActivity.this.playExitAnimation();
            }
        });
    }

    /**
     * Called after refreshViews in onCreate, so restoring the saved states does not go through
     * these handlers.
     */
    private void setupSwitches() {
        tbIfDelPlayedEpisode.setOnCheckedChangeListener(this::onDeletePlayedChanged);
        lmAutoPlay.setOnCheckedChangeListener(this::onAutoPlayChanged);
        allowScreenRotation.setOnCheckedChangeListener(this::onRotationChanged);
        if (AppUtils.isBetaBuild()) {
            lmPrivateNotice.setVisibility(View.VISIBLE);
            noticeDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * User data is cleared and the launcher badge removed before routing. A session still flagged
     * as logged in goes to the logout screen and has its flag cleared; otherwise the pre-login
     * screen opens. reinitApp runs in both cases.
     */
    private void onLogoutClicked(View view) {
        PrefsUtils.clearUserData(this);
        ShortcutBadger.removeCount(this);
        if (PrefsUtils.isLoggedIn()) {
            LogoutActivity.Companion.start(this);
            PrefsUtils.setLoggedIn(false);
        } else {
            NavigationUtils.INSTANCE.startPreLogin(this);
        }
        reinitApp();
    }

    private void onDeletePlayedChanged(SwitchButton button, boolean on) {
        Logger.d("delete played episode: %b", on);
        deletePlayedEpisodes = on;
        PrefsUtils.putBoolean(this, "if_del_played_episode", on);
    }

    private void onAutoPlayChanged(SwitchButton button, boolean on) {
        Logger.d("auto play next: %b", on);
        // The same conversion is used in loadSettings to derive the default mode, so both paths
        // share one encoding.
        autoPlayNext = AndroidUtils.toInverseInt(on);
        PrefsUtils.putInt(this, "autoplay_next_settings_key_v2", autoPlayNext);
    }

    private void onRotationChanged(SwitchButton button, boolean on) {
        Logger.d("allow screen rotation: %b", on);
        rotationAllowed = on;
        PrefsUtils.putBoolean(this, "allow_screen_rotation", on);
        // SettingsActivity itself subscribes to ToggleEvent and reapplies the orientation when it
        // arrives.
        EventBus.getDefault().post(new ToggleEvent(on));
    }

    /**
     * Reads every setting into fields without touching views; refreshViews must run afterwards to
     * show them.
     */
    private void loadSettings() {
        userName = PrefsUtils.getUserName();
        //auto play next episode 的开关按照 true -> on 状态，即 inverse
        boolean curAutoplay = PrefsUtils.getBoolean(this,
                "autoplay_next_settings_key", true);
        // The older boolean key only supplies the default. For example, with no v2 value stored
        // and the old key true, the mode becomes toInverseInt(true); once a v2 value exists, the
        // old key no longer matters.
        autoPlayNext = PrefsUtils.getInt(this,
                "autoplay_next_settings_key_v2",
                AndroidUtils.toInverseInt(curAutoplay)
        );
        Logger.d("settings activity old auto = %b, new auto = %d", curAutoplay, autoPlayNext);
        seekStep = PrefsUtils.getSeekStep(this);
        autoDownloadNewEpisodes = PrefsUtils.getBoolean(this,
                "auto_download_new_episodes", true);
        rotationAllowed = PrefsUtils.getBoolean(this,
                "allow_screen_rotation", false);
        deletePlayedEpisodes = PrefsUtils.getBoolean(this,
                "if_del_played_episode", true);
        // Defaults to 3 when nothing has been saved yet.
        keepUnplayedCount = PrefsUtils.getInt(this, "keep_unplayed_count_key", 3);
        Logger.d("curAutoplay = %b", autoPlayNext);
        Logger.d("curSeekby = %d", seekStep);
        Logger.d("allowAutoDownload = %b", autoDownloadNewEpisodes);
        Logger.d("allowRotation = %b", rotationAllowed);
    }

    private void refreshViews() {
        tvAccount.setText(AppUtils.isGuestUser() ? getString(R.string.guest) : userName);
        allowScreenRotation.setChecked(rotationAllowed);
        // autoplay mode 0 means autoplay is on
        lmAutoPlay.setChecked(autoPlayNext == 0);

        String[] seekbyEntries = getResources().getStringArray(R.array.seekby_entries);
        seekbyValues = getResources().getIntArray(R.array.seekby_values);
        // The seek step is re-read from preferences so that a choice made on another screen shows
        // up on reload.
        seekStep = PrefsUtils.getSeekStep(this);
        // The entries and values arrays are parallel: if the stored step equals the third value,
        // the third entry label is shown.
        for (int i = 0; i < seekbyValues.length; ++i) {
            if (seekStep == seekbyValues[i]) {
                seekStepIndex = i;
                break;
            }
        }
        seekbyEntries = getResources().getStringArray(R.array.seekby_entries);
        lmSeekstep.setMenuInfo(seekbyEntries[seekStepIndex]);

        // Builds the label from fixed parts, giving "v 1.0.8 (build 108)".
        StringBuilder sb = new StringBuilder("v ").append("1.0.8").append(" (build ").append(108).append("")
                .append(")");
        tbIfDelPlayedEpisode.setChecked(deletePlayedEpisodes);
        // Fills the chosen format with the current count, for example 3.
        tvUnplayedCount.setText(String.format(keepDownloadFormat, keepUnplayedCount));
        tvVersion.setText(sb.toString());
    }

    private void registerLoginReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach loginReceiver; it is unregistered in onDestroy.
        intentFilter.addAction("com.elrinix.login.broadcast");
        registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * A decrease below 0 is refused: at 0 the method returns without saving or relabelling.
     * Otherwise the new count, for example 3 to 2, is saved first and then shown.
     */
    private void changeUnplayedCount(boolean isAdd) {
        int count;
        if (isAdd) {
            if (keepUnplayedCount + 1 > Integer.MAX_VALUE) {
                return;
            }
            count = keepUnplayedCount + 1;
        } else {
            if (keepUnplayedCount - 1 < 0) {
                return;
            }
            count = keepUnplayedCount - 1;
        }


        keepUnplayedCount = count;
        PrefsUtils.putInt(this, "keep_unplayed_count_key", keepUnplayedCount);
        tvUnplayedCount.setText(String.format(keepDownloadFormat, keepUnplayedCount));

    }

    @OnClick(R.id.incre_unplayed_count_btn)
    public void addUnplayed(View view) {
        changeUnplayedCount(true);
    }

    @OnClick(R.id.reduce_unplayed_count_btn)
    public void decUnplayed(View view) {
        changeUnplayedCount(false);
    }

    @OnClick(R.id.lm_license_credits)
    public void licenseAndCredits(View view) {
        LicenseActivity.Companion.start(this);
    }

    @OnClick(R.id.lmCellularControl)
    public void lmCellularControl(View view) {
        CellularControlSettingsActivity.start(this);
    }

    @OnClick(R.id.lmSeekstep)
    public void lmSeekstep(View view) {
        // Passes the entries array and the current index so the chooser can open on the present
        // seek step.
        ChooseSettingsItemActivity.start(this, R.array.seekby_entries, seekStepIndex, getString(R.string.seek_by), 0);
    }

    @OnClick(R.id.lm_switch_language)
    public void lmSwitchLanguage(View view) {
        SwitchLanguageActivity.Companion.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 500 with a successful result makes sure the storage folders exist and
        // then refreshes the page.
        if (500 == requestCode && resultCode == RESULT_OK) {
            Logger.d("REQUEST_STORAGE==");
            PrefsUtils.ensureStorageDirs();
            refreshViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife binds, since binding looks up views by id
        // in it.
        inflateContent(R.layout.activity_settings_new);
        ButterKnife.bind(this);

        keepDownloadFormat = getString(AppUtils.isUnsupportedBuild() ?
                R.string.settings_keep_download_num : R.string.settings_keep_download_normal);
        setupTitleBar();
        loadSettings();
        refreshViews();
        setupSwitches();
        setupLogoutButton();
        registerLoginReceiver();

        // Paired with the unregister call in onDestroy; the ToggleEvent and IndexEvent handlers
        // depend on this registration.
        EventBus.getDefault().register(this);
        // On API level 25 and later, the rotation row and its divider are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            llAllowRotation.setVisibility(View.GONE);
            lineAllowRotation.setVisibility(View.GONE);
        }
        // The language row is shown only when AppUtils reports an unsupported build, the same flag
        // that picks the count format.
        if (AppUtils.isUnsupportedBuild()) {
            lmSwitchLanguage.setVisibility(View.VISIBLE);
            lineLanguage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Balances registerLoginReceiver from onCreate.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent event) {
        Logger.d("ScreenRotationEvent");
        AndroidUtils.applyOrientationSetting(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexEvent event) {
        Logger.d("onEventMainThread\u00a3\u00bain settings");
        // Only sets the flag; the reload itself happens in onResume once the page is back in
        // front.
        needsReload = true;
    }

    @OnClick(R.id.lmNewEpisodesNotification)
    public void onNewNotification(View view) {
        NotificationSettingsActivity.start(this);
    }

    @OnClick(R.id.lm_private_notice)
    public void onPrivateNotice(View v) {
        String url = getString(R.string.privacy_notice);
        // With an empty privacy-notice string, tapping the row does nothing.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both stored values and views so that changes made elsewhere while the page was
        // hidden appear.
        if (needsReload) {
            loadSettings();
            refreshViews();
        }
    }
}
