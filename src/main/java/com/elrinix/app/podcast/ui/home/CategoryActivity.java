package com.elrinix.app.podcast.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.account.GcmTokenUpdater;
import com.elrinix.app.podcast.account.HomeRepository;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.ToggleEvent;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.Category;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.player.PlaybackUtils;
import com.elrinix.app.podcast.ui.comments.CommentsActivity;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.player.VPlayerActivityV2;
import com.elrinix.app.podcast.ui.search.EpisodeSearchActivity;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.CacheStore;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import com.orhanobut.logger.Logger;

import rx.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen that lists podcast categories in a grid and also routes notification intents (new
 * episode, new comment) to the matching screens.
 */
public class CategoryActivity extends BaseActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.lmSuggestTopic)
    ListItemMenu lmSuggestTopic;

    @BindView(R.id.lmSuggestTopicDivider)
    View lmSuggestTopicDivider;

    @BindView(R.id.tv_empty_hint)
    TextView tvEmptyHint;

    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar pbLoading;

    @BindView(R.id.rv_cate)
    RecyclerView rvCate;

    @BindInt(R.integer.category_column_count)
    int columnCount;

    int itemWidth;

    BaseQuickAdapter<Category, BaseViewHolder> adapter;
    int[] logoViewIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        // Registers for ToggleEvent; onDestroy unregisters it, so these two calls must stay
        // paired.
        EventBus.getDefault().register(this);
        if (AndroidUtils.isGooglePlayServicesAvailable(this)) {
            if (PrefsUtils.shouldUpdateGcmToken()) {
                Logger.i("need update gcm token");
                refreshPushToken();
            }
        }
        Logger.i("oncreate");
        // Runs before the title bar and list are set up, but it only uses the progress bar and
        // starts work that runs later.
        handleNotification(getIntent());
        setupTitleBar();
        setupRecyclerView();
        refreshCategories();
    }

    /**
     * Skips the network request whenever an update time is cached, so the categories from
     * refreshCategories stay on screen. An empty server reply hides the grid and shows a hint
     * naming the user's country.
     */
    private void loadCategories() {
        String timeFlag = CacheStore.getInstance(this).getString("company_category_update_time");
        Logger.i("timeout flag = %s", timeFlag);
        // Company categories are requested only when no update time is cached.
        if (timeFlag == null) {
            pbLoading.show();
            HomeRepository repo = new HomeRepository();
            addSubscription(
                    repo.requestCompanyCategories(new ResponseCallback<List<Category>>(this) {
                        @Override
                        public void onFailed(String s) {
                            pbLoading.hide();
                            Logger.i("on failed:%s", s);
                            AppUtils.showToast(s, getApplicationContext());
                        }

                        @Override
                        public void onSuccess(List<Category> categories) {
                            pbLoading.hide();
                            Logger.i("on success:%s", categories);
                            if (categories != null && categories.size() > 0) {
                                adapter.setNewData(categories);
                                rvCate.setVisibility(View.VISIBLE);
                                tvEmptyHint.setVisibility(View.GONE);
                            } else {
                                rvCate.setVisibility(View.GONE);
                                tvEmptyHint.setVisibility(View.VISIBLE);
                                tvEmptyHint.setText(String.format(getString(R.string.no_category_available), PrefsUtils.getUserCountry()));
                            }
                        }
                    })
            );
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the categories from loadCategories right away, then always moves on to loadCategories,
     * on success or failure. An empty or null result leaves the list and the empty hint unchanged.
     */
    private void refreshCategories() {
        pbLoading.show();
        HomeRepository repo = new HomeRepository();
        addSubscription(
                repo.loadCategories(new ResponseCallback<List<Category>>(this) {
                    @Override
                    public void onFailed(String s) {
                        pbLoading.hide();
                        loadCategories();
                    }

                    @Override
                    public void onSuccess(List<Category> categories) {
                        pbLoading.hide();
                        if (categories != null && categories.size() > 0) {
                            adapter.setNewData(categories);
                            rvCate.setVisibility(View.VISIBLE);
                            tvEmptyHint.setVisibility(View.GONE);
                        }
                        loadCategories();
                    }
                })
        );
    }

    /**
     * The push token is sent only when a token (stored, or fetched again when empty) and an access
     * token both exist and push is not disabled.
     */
    private void refreshPushToken() {
        String gcm_token = PrefsUtils.getGcmToken();
        Logger.i("gcm token:" + gcm_token);
        if (TextUtils.isEmpty(gcm_token)) {
            gcm_token = FirebaseInstanceId.getInstance().getToken();
            Logger.i("gcm token is null, get again token = %s", gcm_token);
        }

        String access_token = PrefsUtils.getAccessToken(this);
        if (!TextUtils.isEmpty(gcm_token) && !TextUtils.isEmpty(access_token)) {
            if (!AppUtils.isPushDisabled()) {
                GcmTokenUpdater updater = new GcmTokenUpdater();
                updater.updateGcmToken2();
            }
        }
    }

    private void setupTitleBar() {
        titleBar.setDisplay(5);
        titleBar.init(R.drawable.btn_pdc_icon, R.mipmap.search_icon, R.string.title_bar_title);
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setListener(new TitleBar.TitleClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onRightBtnClick(View v) {
                startActivity(new Intent(CategoryActivity.this, EpisodeSearchActivity.class));
            }
        });
    }

    private void setupRecyclerView() {
        lmSuggestTopic.setVisibility(View.GONE);
        lmSuggestTopicDivider.setVisibility(View.GONE);
        // Each cell takes an equal share of the screen width; for example a 1080 px screen with 3
        // columns gives 360 px cells.
        itemWidth = (int) (AppUtils.getScreenWidth(this) * 1.0 / columnCount);
        Logger.i("column count = %d, itemHeight");
        rvCate.setLayoutManager(new GridLayoutManager(this, columnCount));
        rvCate.setHasFixedSize(true);
        rvCate.setAdapter(adapter);
        // The adapter is created after the first setAdapter call, so that earlier call passes
        // whatever adapter held before; only the setAdapter at the end of this method attaches
        // this instance.
        adapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.category_item_layout) {

            @Override
            protected void convert(BaseViewHolder helper, Category item) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getView(R.id.root).getLayoutParams();
                // Cells are recycled, so the size is rewritten only when a reused cell carries a
                // different width. The height adds 40 dp below the square logo area.
                if (lp.width != itemWidth) {
                    lp.width = itemWidth;
                    lp.height = itemWidth + AppUtils.dpToPx(getApplicationContext(), 40);
                }

                // A single logo fills the cell; two to four logos are shown in a grid.
                if (item.getLogo().length <= 1) {
                    helper.setGone(R.id.iv_cate_logo, true);
                    helper.setGone(R.id.rv_logo_container, false);
                    if (item.getLogo().length > 0 ) {
                        Logger.i("logo = %s", item.getLogo()[0]);
                        ImageLoader.load(CategoryActivity.this, item.getLogo()[0], helper.getView(R.id.iv_cate_logo));
                    } else {
                        helper.setImageResource(R.id.iv_cate_logo, R.mipmap.placeholder);
                    }

                }
                else if (item.getLogo().length <= 4) {
                    helper.setGone(R.id.iv_cate_logo, false);
                    helper.setGone(R.id.rv_logo_container, true);

                    // All four slots are always written, so a recycled cell never keeps a stale
                    // image in an unused slot.
                    for (int i = 0; i < 4; i++) {
                        if (i < item.getLogo().length)
                            ImageLoader.load(CategoryActivity.this, item.getLogo()[i], helper.getView(logoViewIds[i]));
                        else
                            helper.setImageResource(logoViewIds[i], R.mipmap.placeholder);
                    }
                }


                helper.setText(R.id.tv_cate_title, item.getName());
            }
        };
        adapter.setOnItemClickListener(this::onCategoryClick);
        rvCate.setAdapter(adapter);
    }

    private void onCategoryClick(BaseQuickAdapter adapter, View view, int i) {
        ChannelsActivity.startWithCategory(this.adapter.getItem(i).getId(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent e) {
        Logger.e("ScreenRotationEvent");
        AndroidUtils.applyOrientationSetting(this);
    }

    /**
     * Intents without an "action" extra do nothing. Other values are compared without regard to
     * case.
     */
    private void handleNotification(Intent intent) {
        Logger.i("handleNotification");
        String action = intent.getStringExtra("action");
        if (action == null) {
            Logger.i(" action is null!");
            return;
        }

        Logger.i("action is not newEpisode:%s", action);
        if (action.equalsIgnoreCase("newEpisode")) {
            String episode_id = intent.getStringExtra("episode_id");
            String episode_id_tag = intent.getStringExtra("episode_id_tag");
            String podcast_id = intent.getStringExtra("podcast_id");
            String podcast_id_tag = intent.getStringExtra("podcast_id_tag");
            Logger.i("in channels activity:%s,%s,%s,%s", episode_id, episode_id_tag, podcast_id, podcast_id_tag);
            pbLoading.show();
            addSubscription(
                    Observable.just("")
                            .map(m -> loadEpisodeForNotification(episode_id, podcast_id, podcast_id_tag, episode_id_tag, m))
                            .compose(RxUtils.applyIoMainSchedulers())
                            .subscribe(e -> onEpisodeLoaded(action, e), e -> onEpisodeLoadFailed(e))
            );
        } else if (action.equalsIgnoreCase("new_comment_received")) {
            String episode_id = intent.getStringExtra("episode_id");
            String episode_id_tag = intent.getStringExtra("episode_id_tag");
            Logger.i("episode id:%s, episode id tag:%s", episode_id, episode_id_tag);
            CommentsActivity.start(this, episode_id, episode_id_tag, false);
        }
    }

    // Looks the episode up locally, then in the podcast info, then by its own id.
    private Episode loadEpisodeForNotification(String episode_id, String podcast_id, String podcast_id_tag, String episode_id_tag, String m) {
        Episode episode = null;
        try {
            episode = PodcastDao.getInstance().getEpisode(episode_id);
            // A podcast missing from the local store is fetched, and the cached channel update
            // time is removed so the channel list loads again. If the podcast is stored, the local
            // episode result is kept as it is.
            if (PodcastDao.getInstance().getPodcast(podcast_id) == null) {
                PodcastInfo info = PodcastRepository.fetchPodcastInfoSync(podcast_id, podcast_id_tag);
                CacheStore.getInstance(getApplication()).remove("company_channels_update_time");
                Logger.i("handleNotification1");
                if (info != null) {
                    List<Episode> episodes = info.getPodcast().getEpisodes();
                    if (episodes != null) {
                        Logger.i("handleNotification2");
                        for (int i = 0; i < episodes.size(); i++) {
                            // If the id appears more than once, the last match wins.
                            if (episodes.get(i).getId().equals(episode_id)) {
                                episode = episodes.get(i);
                            }
                        }
                    }
                }
            }
            if (episode == null) {
                EpisodeObject episodeObject = new EpisodeRepository().fetchEpisode(episode_id, episode_id_tag);
                Logger.i("handleNotification3");
                if (episodeObject != null) {
                    if (episodeObject.getEpisode() != null) {
                        episode = episodeObject.getEpisode();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("error:%s", e.toString());
        }
        return episode;
    }

    private void onEpisodeLoaded(String action, Episode e) {
        Logger.i("call = %s", e);
        pbLoading.hide();
        if (e != null) {
            checkAndOpenEpisode(e, action);
        }
    }

    private void onEpisodeLoadFailed(Throwable e) {
        pbLoading.hide();
        Logger.e(" throwable = %s ", e);
    }

    /**
     * Episodes that are already downloaded open without any network check. Otherwise the episode
     * opens only when a network is connected.
     */
    private void checkAndOpenEpisode(Episode e, String action) {
        if (PlaybackUtils.isNotDownloaded(e, this)) {
            if (!AppUtils.isNetworkConnected(this)) {
                AppUtils.showToast(getString(R.string.no_network), this);
                return;
            }

            // On cellular data the episode opens only after the user confirms.
            if (!AppUtils.isWifiConnected(this)) {
                AppUtils.showConfirmDialog(this, getString(R.string.cellular_warning),
                        true,
                        (dialog, which) ->
                                continueAfterCellularWarning(e, action, dialog, which));
                return;
            }
        }

        openEpisode(e, action);
    }

    private void continueAfterCellularWarning(Episode episode, String action, DialogInterface dialog, int which) {
        openEpisode(episode, action);
    }

    /**
     * "newEpisode" starts the podcast page with the player on top of it, so Back returns to the
     * podcast. "showEpisode" opens only the player, and any other action opens nothing.
     */
    private void openEpisode(Episode episode, String action) {
        Intent pIntent = new Intent(this, PodcastActivity.class);
        pIntent.putExtra("podcast_id", episode.getPodcast_id());
        pIntent.putExtra("podcast_id_tag", episode.getPodcast_id_tag());
        pIntent.putExtra("from", "");
        Intent epIntent;
        if (AppUtils.isAudioEpisode(episode)) {
            Logger.i("enterPlayer:Audio");
            epIntent = new Intent(this, AudioPlayerActivity.class);
            epIntent.putExtra("episode_id", episode.getId());
            epIntent.putExtra("playlistType", "");
            epIntent.putExtra("playlist_id", "");
        } else {
            Logger.i("enterPlayer:Video");
            epIntent = new Intent(this, VPlayerActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("episode_id", episode.getId());
            epIntent.putExtras(bundle);
        }
        if (action.equalsIgnoreCase("newEpisode")) {
            startActivities(new Intent[]{pIntent, epIntent});
        } else if (action.equalsIgnoreCase("showEpisode")) {
            startActivity(epIntent);
        }
    }

    public void onNavigationItemSelected(View view) {
        int id = view.getId();
        if (id == R.id.like_menu) {
            Intent intent = new Intent(this, FavoriteActivity.class);
            startActivity(intent);
        } else if (id == R.id.playhistory_menu) {
            Intent intent = new Intent(this, PlayHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.settings_menu) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else {
            Logger.i("===on navigation item selected==");
        }

        // The drawer closes after every menu tap, including ids this method does not handle.
        drawer.closeDrawer(Gravity.START);
    }
}
