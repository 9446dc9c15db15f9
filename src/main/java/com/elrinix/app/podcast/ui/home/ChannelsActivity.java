package com.elrinix.app.podcast.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.account.GcmTokenUpdater;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.ChannelListBinding;
import com.elrinix.app.podcast.event.ToggleEvent;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.personalcenter.NotificationSettingsActivity;
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity;
import com.elrinix.app.podcast.ui.search.EpisodeSearchActivity;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.CacheStore;
import com.elrinix.app.podcast.utils.LocaleUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Subscription;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

/**
 * Lists the company's podcast channels, or only one category's when started through
 * startWithCategory. Podcasts come from the local database first and are then refreshed from the
 * network unless a cached update time exists.
 */
public class ChannelsActivity extends BaseActivity {

    private PodcastListAdapter adapter;
    private ChannelListBinding binding;
    private TitleBar titleBar;
    private DrawerLayout drawerLayout;

    private ListItemMenu listMenu;
    private View hintView;

    private List<Podcast> podcasts;
    private long lastRefreshTime;
    private ChannelsClickHandler handler;

    /**
     * if this variable is not null, then the activity will display the podcasts from this category: category-filter is enabled
     * otherwise, the activity will display all of the company's podcast channel.
     */
    String categoryId = null;
    AlertDialog dialog = null;

    /**
     * Asks the user about notification settings when the fetched list holds any podcast that the
     * list on screen lacks. With nothing shown yet, every non-empty result counts as new. This
     * must run before showChannels, which replaces the podcasts field it compares against.
     */
    private void checkNewChannels(List<Podcast> newPodcasts) {
        if (AppUtils.isNotificationHintEnabled()) {
            boolean hasNewChannel = false;
            for (int i = 0; i < newPodcasts.size(); i++) {
                if (podcasts == null || !podcasts.contains(newPodcasts.get(i))) {
                    hasNewChannel = true;
                    break;
                }
            }
            if (hasNewChannel)
                showNotificationDialog();
            else
                Logger.d("no new channels");
        }
    }

    private void loadChannels(final boolean ignoreCache) {
        // Each category gets its own key, so a cached time for the full list does not skip the
        // network fetch for a category, and the reverse. For example, category 42 uses
        // "company_channels_update_time42".
        String cacheKey = "company_channels_update_time";
        if (categoryId != null)
            cacheKey += categoryId;
        Logger.d("channelCacheKey = %s", cacheKey);
        // A cached entry under this key means the database results already shown are taken as
        // current, so only the loading bar is hidden and no request is made.
        if (!ignoreCache && CacheStore.getInstance(this).getString(cacheKey) != null) {
            binding.loadingBar.setVisibility(View.GONE);
        } else {
            addSubscription(PodcastRepository.fetchCompanyPodcasts(categoryId, new ResponseCallback<List<Podcast>>(this) {
                @Override
                public void onFailure(String message) {
                    binding.loadingBar.setVisibility(View.GONE);
                    AppUtils.showToast(message, ChannelsActivity.this);
                }

                @Override
                public void onSuccess(List<Podcast> list) {
                    binding.loadingBar.setVisibility(View.GONE);
                    checkNewChannels(list);
                    showChannels(list);
                }
            }));
        }
    }

    /**
     * Clears the field even when the dialog is already closed, so a later showNotificationDialog
     * starts from a clean state.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
    }

    public static void start(Context context, Boolean isNeedChangeLan) {
        Intent starter = new Intent(context, ChannelsActivity.class);
        starter.putExtra("isNeedChangeLan", isNeedChangeLan);
        context.startActivity(starter);
    }

    public static void startWithCategory(String categoryId, Context context) {
        Intent starter = new Intent(context, ChannelsActivity.class);
        starter.putExtra("category_id", categoryId);
        context.startActivity(starter);
    }

    private void initTitleBar() {
        titleBar.setDisplay(5);
        titleBar.init(R.drawable.btn_pdc_icon, R.mipmap.search_icon, R.string.title_bar_title);
        // The title and search buttons open the side drawer and episode search, so no back arrow
        // is shown.
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onRightBtnClick(View v) {
                startActivity(new Intent(ChannelsActivity.this, EpisodeSearchActivity.class));
            }
        });
    }

    private void initViews() {
        listMenu = binding.menuSubscribe;
        hintView = binding.divider;
        listMenu.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    private void onNotificationYes(DialogInterface dialogInterface, int i) {
        Logger.d("yes is clicked");
        NotificationSettingsActivity.start(ChannelsActivity.this);
    }

    /**
     * Shows the loading bar and observes the database. Every non-empty emission is shown at once
     * and then triggers loadChannels, which may go to the network. An empty database result leaves
     * the current list and empty hint as they are until the fetch answers.
     */
    private void fetchChannels() {
        binding.loadingBar.setVisibility(View.VISIBLE);
        Subscription disposable = PodcastRepository.loadPodcastsFromDb(categoryId, new ResponseCallback<List<Podcast>>(this) {
            @Override
            public void onFailure(String message) {
                AppUtils.showToast(message, ChannelsActivity.this);
            }

            @Override
            public void onSuccess(List<Podcast> list) {
                if (list != null && list.size() > 0)
                    showChannels(list);

                // do not ignore cache.
                loadChannels(false);
            }
        });
        // Kept with the activity's other subscriptions so the database observation is released
        // with them.
        subscriptions.add(disposable);
    }

    private void updateNewEpisodeCounts(List<Podcast> list) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            // A missing pref is read through getInt, so whatever default it uses becomes the badge
            // count for that podcast.
            int count = PrefsUtils.getInt(this, String.format("count_new_episode_of_%s", list.get(i).getId()));
            map.put(list.get(i).getId(), count);
            Logger.d("count = %d", count);
        }
        adapter.setNewEpisodeCounts(map);
    }

    /**
     * A null or empty list switches to the empty hint but keeps the previous podcasts field and
     * lastRefreshTime. In that case onResume will fetch again once the timeout has passed.
     */
    private void showChannels(List<Podcast> podcasts) {
        if (podcasts != null && podcasts.size() > 0) {
            if (AppUtils.isNotificationHintEnabled()) {
                showNotificationHintOnce();
            }

            Logger.d("refresh ui: list.size > 0");
            binding.channelList.setVisibility(View.VISIBLE);
            binding.emptyHint.setVisibility(View.GONE);
            this.podcasts = podcasts;
            adapter.setPodcasts(podcasts);
            updateNewEpisodeCounts(podcasts);
            if (this.podcasts != null && this.podcasts.size() > 0) {
                // Set only when a non-empty list was shown. An empty result therefore never
                // postpones the next refresh in onResume.
                lastRefreshTime = System.currentTimeMillis();
            }
        } else {
            Logger.d("refresh ui: list.size <= 0");
            binding.channelList.setVisibility(View.GONE);
            binding.emptyHint.setVisibility(View.VISIBLE);
            binding.emptyHint.setText(String.format(getString(R.string.no_podcasts_available), PrefsUtils.getCompanyName()));
        }
    }

    private void checkLocaleChange() {
        // Reads the intent given to setIntent in onNewIntent when one arrives, but only onCreate
        // calls this check.
        boolean isNeedChangeLan = getIntent().getBooleanExtra("isNeedChangeLan", false);
        if (isNeedChangeLan) {
            final Locale locale = LocaleUtils.INSTANCE.getCurrentLocale(this);
            // The locale is applied on this device only after the server accepts the change. On
            // failure nothing changes, and no message is shown.
            addSubscription(AccountManager.changeLanguage2(locale, new ResponseCallback<CommonBean>(this) {
                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onSuccess(CommonBean bean) {
                    LocaleUtils.INSTANCE.setLocale(ChannelsActivity.this, locale);
                }
            }));
        }
    }

    private void updateFcmToken() {
        String token = PrefsUtils.getGcmToken();
        Logger.d("fcm token:%s", token);
        // An empty stored token falls back to asking Firebase directly.
        if (TextUtils.isEmpty(token)) {
            token = FirebaseInstanceId.getInstance().getToken();
            Logger.d("fcm token is null, get again token = %s", token);
        }
        String userInfo = PrefsUtils.getAccessToken(this);
        // Sends the token only when there is a token, a signed-in user, and no earlier successful
        // update.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userInfo) && PrefsUtils.shouldUpdateGcmToken()) {
            new GcmTokenUpdater().updateGcmToken2();
        }
    }

    private void showNotificationDialog() {
        // Ensures at most one notification dialog is open at a time.
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notification_settings);
        builder.setMessage(R.string.notification_settings_for_new_channel);
        dialog = builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> onNotificationYes(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> Logger.d("cancel is clicked")).create();
        dialog.show();
    }

    /**
     * The pref acts as a one-time flag: 0 or missing shows the dialog and writes 1, so it is never
     * shown again.
     */
    private void showNotificationHintOnce() {
        int hinted = PrefsUtils.getInt(this, "new_episode_notification_settings_hint", 0);
        if (hinted == 0) {
            showNotificationDialog();
            PrefsUtils.putInt(this, "new_episode_notification_settings_hint", 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_channels);
        categoryId = getIntent().getStringExtra("category_id");
        Logger.d("category id = %s", categoryId);
        drawerLayout = binding.channelListDrawerLayout;
        titleBar = binding.titleBar;
        initTitleBar();
        initViews();

        adapter = new PodcastListAdapter(this);
        binding.channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.channelList.setAdapter(adapter);
        handler = new ChannelsClickHandler(this);
        binding.setPresenter(handler);

        // Registers for ToggleEvent. onDestroy unregisters it, and these two calls must stay
        // paired to avoid leaking the activity.
        EventBus.getDefault().register(this);

        if (AndroidUtils.isGooglePlayServicesAvailable(this) && PrefsUtils.shouldUpdateGcmToken()) {
            Logger.d("need update fcm token");
            updateFcmToken();
        }

        Logger.d("oncreate");

        checkLocaleChange();
    }

    @Override
    protected void onDestroy() {
        Logger.d("jdoe channels activity on destroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent event) {
        Logger.e("ScreenRotationEvent");
        AndroidUtils.applyOrientationSetting(this);
    }

    public void onNavigationItemSelected(View view) {
        int id = view.getId();
        Intent intent;
        if (id == R.id.like_menu) {
            intent = new Intent(this, FavoriteActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.playhistory_menu) {
            intent = new Intent(this, PlayHistoryActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.settings_menu) {
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else
            Logger.d("===on navigation item selected==");
        // The drawer closes after any item, including ones that are not handled.
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest extras.
        setIntent(intent);
        Logger.d("onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog so it is not left attached to a paused window.
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lastRefreshTime starts at 0, so the first resume always fetches. After that, a fetch
        // happens only once the list is older than CHANNEL_LIST_TIMEOUT_SEC, converted to
        // milliseconds with a long multiply.
        if (System.currentTimeMillis() - lastRefreshTime > PbConf.CHANNEL_LIST_TIMEOUT_SEC * 1000L) {
            fetchChannels();
        }
        // Badge counts are read again on every resume so that changes made on other screens appear
        // without a refetch.
        if (podcasts != null) {
            updateNewEpisodeCounts(podcasts);
        }

        ShortcutBadger.removeCount(this);
    }
}
