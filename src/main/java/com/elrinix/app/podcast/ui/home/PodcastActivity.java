/*
 * Shows one podcast's detail screen: a header with logo, blurred background and follow button, and
 * an episode list filtered as all, downloaded or unplayed and ordered by a saved choice. onCreate
 * reads the intent extras, restores the saved filter and order, and calls loadData, which either
 * reads the local store or fetches from the network. The network path requests podcast info and
 * episode ids, then fetches details for a page of ids and rebuilds everything from the store, so
 * the cached details grow a page at a time. Three id lists hold display order and three maps hold
 * episode details keyed by id; applyFilter hands the pair for the current filter to the presenter.
 * EventBus handlers for play, like, download progress, deletion and completion change these same
 * lists and maps in place and refresh the list.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.DownloadingEvent;
import com.elrinix.app.podcast.event.EpisodeClickEvent;
import com.elrinix.app.podcast.event.EpisodeEvent;
import com.elrinix.app.podcast.event.KeyValueEvent;
import com.elrinix.app.podcast.event.NullableEpisodeEvent;
import com.elrinix.app.podcast.event.PlaybackResetEvent;
import com.elrinix.app.podcast.event.PodcastEvent;
import com.elrinix.app.podcast.event.TextEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.comments.PodcastCommentActivity;
import com.elrinix.app.podcast.ui.customized.CommonCornerBgGroup;
import com.elrinix.app.podcast.ui.customized.EpisodeItemDialog;
import com.elrinix.app.podcast.ui.customized.PodcastInfoDialog;
import com.elrinix.app.podcast.ui.podcast.EpisodesListPresenter;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.widget.FlingBehavior;
import com.elrinix.app.podcast.widget.TitleBar;

import com.bumptech.glide.Glide;

import com.orhanobut.logger.Logger;

import rx.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.DrawableRequestBuilder;
import jp.wasabeef.glide.transformations.BlurTransformation;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

public class PodcastActivity extends BaseActivity {

    /**
     * Preference key for whether the order hint banner has been shown. applyFilter shows the
     * banner while the stored value is false and then stores true, so later screens hide it.
     */
    private static final String KEY_ORDER_HINT_VIEW = "podcast_info_episodes_filter_hint_view";
    /**
     * Number of ids whose details loadEpisodeRange requests in one call. The page ends at the
     * smaller of from + 20 and the id list size.
     */
    private static final int LOAD_PAGE_SIZE = 20;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * Follow button group. bindPodcastViews and toggleFollow both set its icon, background, text
     * colour and label as one set chosen by the podcast's is_follow value.
     */
    @BindView(R.id.ll_follow_btn_container)
    CommonCornerBgGroup mLlFollowBtnContainer;

    @BindView(R.id.pdc_title_bar)
    TitleBar titleBar;
    @BindView(R.id.top_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_podcast_desc_title)
    TextView tvTitle;
    @BindView(R.id.ivBlurBg)
    ImageView ivBlurBg;
    @BindView(R.id.tv_tool_title)
    TextView mTvToolTitle;

    /**
     * Hint banner shown by applyFilter on its first run; a tap hides it through
     * onClickOrderHintView.
     */
    @BindView(R.id.ll_order_hint_container)
    ConstraintLayout orderHintContainer;

    @BindView(R.id.ll_pdc_comment)
    CommonCornerBgGroup llPdcComment;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    /**
     * Container handed to EpisodesListPresenter in initPresenter; the presenter draws the episode
     * list into it.
     */
    @BindView(R.id.rl_content_container)
    ConstraintLayout rlEpisodesListContainer;
    @BindView(R.id.rv_episodes)
    RecyclerView rvEpisodes;

    /**
     * Bottom sheet rebuilt on each showFiltersDialog call and kept here so dismissFilterDialog can
     * close it after a choice.
     */
    private BottomSheetDialog filtersDialog;

    private PodcastRepository dataRepository = new PodcastRepository();

    /**
     * Podcast read from the store or taken from fetched info. It may be null; applyFilter,
     * showFiltersDialog and showPodcastInfoDialog do nothing while it is null, and
     * bindPodcastViews only logs.
     */
    private Podcast currentPodcast;

    private EpisodesListPresenter episodesListPresenter;

    /**
     * Filter codes: 0 all episodes, 1 downloaded, 2 unplayed. Order codes: 0 new to old, 1 old to
     * new, 2 most liked. Both are stored per podcast id and tag id through PodcastRepository and
     * read back by restoreFilterState.
     */
    private int filterType = 0;
    private int orderType = 0;

    /**
     * Episode ids in display order for each filter. The downloaded and unplayed lists are built by
     * walking allEpisodeTags, so they keep its order and only hold ids found in it.
     */
    private List<EpisodeIdV2WithTag> unplayedEpisodeTags = new ArrayList<>();
    private List<EpisodeIdV2WithTag> downloadedEpisodeTags = new ArrayList<>();
    private List<EpisodeIdV2WithTag> allEpisodeTags = new ArrayList<>();

    /**
     * Episode details keyed by episode id. allEpisodes holds only ids whose details are in the
     * store, so it can be smaller than allEpisodeTags while pages are still to be fetched.
     */
    private Map<String, Episode> allEpisodes = new HashMap<>();
    private Map<String, Episode> downloadedEpisodes = new HashMap<>();
    private Map<String, Episode> unplayedEpisodes = new HashMap<>();

    private PodcastInfoDialog podcastInfoDialog;
    private EpisodeItemDialog episodeItemDialog;

    /**
     * Values from the intent. onCreate replaces a missing tagId with an empty string so the
     * repository calls keyed by it never get null.
     */
    String podcastId;
    String podcastIdTag;
    String tagId;
    String tagName;

    /**
     * Shared by every radio button and the cancel view in the filter sheet. A filter or order
     * choice is stored first and then loadData reloads from cache or network; the sheet closes on
     * every click, including cancel, which matches no case.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.i("view id = %d", v.getId());
            switch (v.getId()) {
                case R.id.rb_all_episodes:
                    filterType = 0;
                    mTvToolTitle.setText(R.string.all_episodes);
                    // Only the all-episodes choice clears the list and sets the title here; for
                    // the other filters the title is set later by applyFilter.
                    episodesListPresenter.showEmptyState();
                    PodcastRepository.saveFilter(podcastId,tagId, filterType);
                    loadData();
                    break;
                case R.id.rb_downloaded:
                    filterType = 1;
                    PodcastRepository.saveFilter(podcastId,tagId, filterType);
                    loadData();
                    break;
                case R.id.rb_unplayed:
                    filterType = 2;
                    PodcastRepository.saveFilter(podcastId,tagId, filterType);
                    loadData();
                    break;
                case R.id.rb_new_to_old:
                    orderType = 0;
                    PodcastRepository.saveOrder(podcastId,tagId,orderType);
                    loadData();
                    break;
                case R.id.rb_old_to_new:
                    orderType = 1;
                    PodcastRepository.saveOrder(podcastId,tagId,orderType);
                    loadData();
                    break;
                case R.id.rb_most_like:
                    orderType = 2;
                    PodcastRepository.saveOrder(podcastId,tagId,orderType);
                    loadData();
                    break;
                default:
                    break;
            }
            dismissFilterDialog();
        }
    };

    /**
     * Given to PodcastInfoDialog as its refresh callback; unlike loadData it goes to the network
     * without checking whether the data is stale.
     */
    private void refreshPodcast() {
        fetchPodcast();
    }

    /**
     * The cache is used unless needsUpdate reports both a stale podcast and an available network;
     * offline the cache is read even when stale.
     */
    private void loadData() {
        if (!needsUpdate()) {
            Logger.i("load data from cache!");
            loadFromCache();
        } else {
            Logger.i("refresh podcast data!");
            fetchPodcast();
        }
    }

    /**
     * Runs in onCreate before initPresenter and loadData, so the first read of episode ids already
     * uses the saved order and the first applyFilter the saved filter.
     */
    private void restoreFilterState() {
        this.orderType = PodcastRepository.readOrder(podcastId,tagId);
        this.filterType = PodcastRepository.readFilter(podcastId,tagId);
        Logger.e("order type = %d, mFilter = %d", filterType, orderType);
    }

    /**
     * True only when the repository marks the podcast stale and the network is available; either
     * condition alone gives false.
     */
    private boolean needsUpdate() {
        boolean podcastNeedUpdate = PodcastRepository.isPodcastNeedUpdate(podcastId);
        boolean networkAvailable = AppUtils.isNetworkAvailable(this);
        Logger.i("need update:%b", podcastNeedUpdate && networkAvailable);
        return podcastNeedUpdate && networkAvailable;
    }

    /**
     * Rx subscriptions started by this screen; onDestroy unsubscribes it if still active so
     * pending results stop reaching the views.
     */
    CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Reads details for every id in allEpisodeTags in one query and rebuilds allEpisodes keyed by
     * id. Ids without a stored row are just absent: 50 ids with 20 stored rows give a map of 20
     * entries.
     */
    private void loadAllEpisodes() throws DbException {
        List<String> allEpisodeIdsStr = new ArrayList<>();
        for (EpisodeIdV2WithTag episodeId : allEpisodeTags) allEpisodeIdsStr.add(episodeId.getEpisodeId());
        List<Episode> episodes = dataRepository.readEpisodesByIds(allEpisodeIdsStr);
        allEpisodes.clear();
        if (!AndroidUtils.isListEmpty(episodes)) {
            for (Episode episode : episodes) {
                allEpisodes.put(episode.getId(), episode);
            }
        }
        Logger.i("all episodes: map size = %d, id size = %d", allEpisodes.size(), allEpisodeTags.size());
    }

    /**
     * Both subscribeOn and observeOn use the main thread, so the store reads in loadCachedEpisodes
     * and the result callbacks all run on it, one after another.
     */
    private void loadFromCache() {
        pbLoading.setVisibility(View.VISIBLE);
        addSubscription(
                Observable.just("")
                        .map(s -> loadCachedEpisodes(s))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onCacheLoaded(result), throwable -> onCacheError(throwable))
        );
    }

    /**
     * Runs on the main thread and fills the activity's lists and maps there; the order
     * matters because downloaded and unplayed lists are built by walking allEpisodeTags, which
     * loadEpisodeIds must fill first. A DbException stops the remaining steps, and the lists keep
     * what was loaded so far.
     */
    private Object loadCachedEpisodes(String s) {
        try {
            loadEpisodeIds();
            loadAllEpisodes();
            loadDownloadedEpisodes();
            loadUnplayedEpisodes();
            Logger.i("unplayed episodes: map size = %d, id size = %d", unplayedEpisodes.size(), unplayedEpisodeTags.size());
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The value passed on is ignored; onCacheLoaded reads the fields filled above.
        return null;
    }

    /**
     * Called after the cache read; the argument is unused.
     */
    private void onCacheLoaded(Object result) {
        pbLoading.setVisibility(View.GONE);
        bindPodcastViews();
        // With the all filter and no details cached: if ids are known, the first page of details
        // is fetched, e.g. 40 ids and 0 details requests ids 0 to 19; with no podcast or no ids,
        // the podcast itself is fetched. Downloaded and unplayed filters, or any cached details,
        // show what is stored.
        if (allEpisodes.size() == 0 && filterType == 0) {
            if (currentPodcast != null && allEpisodeTags.size() > 0) {
                loadEpisodeRange(0);
            } else {
                fetchPodcast();
            }
        } else {
            applyFilter();
        }
    }

    /**
     * Still binds and shows whatever the fields hold after a failed read, then toasts the error
     * message.
     */
    private void onCacheError(Throwable throwable) {
        pbLoading.setVisibility(View.GONE);
        bindPodcastViews();
        applyFilter();
        Logger.e("read data from cache error = %s", throwable);
        AppUtils.showToast(throwable.getMessage(), this);
    }

    /**
     * The repository gets the whole id list. Its result order is not used: allEpisodeTags is
     * walked and each id is looked up with findEpisodeById, so downloadedEpisodeTags follows
     * display order.
     */
    private void loadDownloadedEpisodes() {
        List<Episode> downloaded = dataRepository.getDownloadedEpisodes(podcastId, allEpisodeTags);
        downloadedEpisodeTags.clear();
        downloadedEpisodes.clear();
        if (downloaded != null && downloaded.size() > 0) {
            for (EpisodeIdV2WithTag episodeId : allEpisodeTags) {
                Episode episode = findEpisodeById(downloaded, episodeId.getEpisodeId());
                if (episode != null) {
                    downloadedEpisodeTags.add(episodeId);
                    downloadedEpisodes.put(episode.getId(), episode);
                }
            }
        }
        Logger.i("downloaded episodes: map size = %d, id size = %d", downloadedEpisodes.size(), downloadedEpisodeTags.size());
    }

    /**
     * load mPodcast object from cache and read episode id list
     *
     */
    private void loadEpisodeIds() throws DbException {
        // currentPodcast takes whatever the store returns. The id list is read only when that
        // podcast exists and its object field equals "PodcastObject"; otherwise allEpisodeTags
        // keeps its earlier contents.
        currentPodcast = PodcastDao.getInstance().getPodcast(podcastId);
        if (currentPodcast != null && currentPodcast.getObject().equals("PodcastObject")) {
            List<EpisodeIdV2WithTag> episodeIds;
            episodeIds = dataRepository.readEpisodeIds(podcastId, tagId, orderType);
            // Cleared before the size check, so an empty or null read leaves no ids at all.
            allEpisodeTags.clear();
            if (episodeIds != null && episodeIds.size() > 0) {
                Logger.i("all episode ids size = %d", episodeIds.size());
                allEpisodeTags.addAll(episodeIds);
            } else {
                Logger.e("there no episode id list in cache!");
            }
        }
    }

    /**
     * The repository call is keyed only by podcast id; walking allEpisodeTags keeps only
     * uncompleted episodes present in the current id list, in its order.
     */
    private void loadUnplayedEpisodes() {
        List<Episode> unplayed = dataRepository.getUncompletedEpisodes(podcastId);
        unplayedEpisodeTags.clear();
        unplayedEpisodes.clear();
        if (unplayed != null && unplayed.size() > 0) {
            for (EpisodeIdV2WithTag episodeId : allEpisodeTags) {
                Episode episode = findEpisodeById(unplayed, episodeId.getEpisodeId());
                if (episode != null) {
                    unplayedEpisodeTags.add(episodeId);
                    unplayedEpisodes.put(episode.getId(), episode);
                }
            }
        }
    }

    private void updateStatusBar() {
        AppUtils.isLowMemory();
    }

    /**
     * Logs and binds nothing when currentPodcast is null. Otherwise sets logo and title and,
     * unless memory is low and the logo is non-empty, loads the logo again with a blur into the
     * background view.
     */
    private void bindPodcastViews() {
        if (currentPodcast == null) {
            Logger.e("the mPodcast data is null, initBackground");
        } else {
            updateStatusBar();
            ImageLoader.load(this, currentPodcast.getLogo(), ivLogo);
            tvTitle.setText(currentPodcast.getTitle());
            if (!AppUtils.isLowMemory()) {
                if (!TextUtils.isEmpty(currentPodcast.getLogo())) {
                    DrawableRequestBuilder glideRequest = Glide.with(this).load(currentPodcast.getLogo());
                    // Loads the image at 20 percent of the target view size before the blur is
                    // applied.
                    glideRequest.sizeMultiplier(0.2f);
                    // Blur radius 25 with a sampling factor of 2, which scales the bitmap down by
                    // two before blurring.
                    glideRequest.bitmapTransform(new BlurTransformation(this, 25, 2));
                    glideRequest.into(ivBlurBg);
                }
            }

            // The button only becomes visible when the app setting enables it; the padding values
            // are in dp, converted to pixels.
            if(AppUtils.isFollowButtonEnabled()){
                mLlFollowBtnContainer.setContentPadding(AppUtils.dpToPx(this,10),0,AppUtils.dpToPx(this,12),0);
                mLlFollowBtnContainer.setVisibility(View.VISIBLE);
            }
            Logger.t(className).e("xyz podcast is follow = %d,follow state = %b", currentPodcast.getIs_follow(),currentPodcast.getIs_follow() == 0?true:false );

            // is_follow 1 shows the following style; any other value shows the follow style.
            // toggleFollow uses the same two sets.
            if(currentPodcast.getIs_follow() ==1){
                mLlFollowBtnContainer.setImageSrc(R.mipmap.tab_following_white);
                mLlFollowBtnContainer.setRootViewBg(R.drawable.biz_following_btn_bg);
                mLlFollowBtnContainer.setTextColor(R.color.white);
                mLlFollowBtnContainer.setText(R.string.following);
            }else{
                mLlFollowBtnContainer.setImageSrc(R.mipmap.tab_following);
                mLlFollowBtnContainer.setRootViewBg(R.drawable.biz_follow_btn_white_bg);
                mLlFollowBtnContainer.setTextColor(R.color.black);
                mLlFollowBtnContainer.setText(R.string.follow);
            }

            // Every click goes through toggleFollow, which flips the state and sends it.
            mLlFollowBtnContainer.setOnCommonClickListener(() -> {
                toggleFollow();
            });
        }
    }

    /**
     * Picks the id list and map for the current filter and gives them to the presenter. For all,
     * only the first allEpisodes.size() ids are passed and the flag is true while ids outnumber
     * details: 45 ids with 20 details passes ids 0 to 19 and true. Downloaded and unplayed pass
     * their full lists and false.
     */
    private void applyFilter() {
        if (currentPodcast != null) {
            Logger.i("filter = %d, orderType = %d", filterType, orderType);
            if (filterType == 0) {
                episodesListPresenter.updateEpisodes(allEpisodeTags.subList(0, allEpisodes.size()), allEpisodes, allEpisodes.size() < allEpisodeTags.size(), filterType);
                mTvToolTitle.setText(R.string.all_episodes);
            } else if (filterType == 1) {
                episodesListPresenter.updateEpisodes(downloadedEpisodeTags, downloadedEpisodes, false, filterType);
                mTvToolTitle.setText(R.string.episodes_downloads);
            } else if (filterType == 2) {
                episodesListPresenter.updateEpisodes(unplayedEpisodeTags, unplayedEpisodes, false, filterType);
                mTvToolTitle.setText(R.string.unplayed);
            }

            // Because the flag is stored in preferences, the hint appears on the first apply
            // across app runs and is hidden on every later one.
            if (!PrefsUtils.getBoolean(this, KEY_ORDER_HINT_VIEW, false)) {
                Logger.i("show filter hint view");
                orderHintContainer.setVisibility(View.VISIBLE);
                PrefsUtils.putBoolean(this, KEY_ORDER_HINT_VIEW, true);
            } else {
                Logger.i("hide filter hint view");
                orderHintContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches details for up to LOAD_PAGE_SIZE ids from index from on an io thread, then reloads
     * from the store. With 45 ids, from 40 gives to 45 and five ids; from 45 gives a page count of
     * 0 and returns without a request.
     */
    private void loadEpisodeRange(int from) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(R.string.no_network, this);
            return;
        }
        if (allEpisodeTags.size() <= 0) {
            Logger.e("episode id list is empty!!");
            return;
        } else {
            int to = Math.min(from + LOAD_PAGE_SIZE, allEpisodeTags.size());
            int pageCount = to - from;
            if (pageCount <= 0) {
                return;
            }
            Logger.i("request episode list:: from %d to %d", from, to);
            List<String> pageIds = new ArrayList<>();

            for (int index = from; index < to; index++) {
                pageIds.add(allEpisodeTags.get(index).getEpisodeId());
            }
            pbLoading.setVisibility(View.VISIBLE);
            addSubscription(Observable.just(pageIds)
                    .map(list -> fetchEpisodeList(list))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onEpisodeListLoaded(result), error -> showEpisodeListError(error))
            );
        }
    }

    private EpisodeList fetchEpisodeList(List<String> episodeIds) {
        return dataRepository.getEpisodeList(podcastId, episodeIds);
    }

    /**
     * The returned list is not read here; loadFromCache rebuilds the lists and maps from the
     * store.
     */
    private void onEpisodeListLoaded(EpisodeList episodeList) {
        pbLoading.setVisibility(View.GONE);
        loadFromCache();
    }

    private void showEpisodeListError(Throwable error) {
        pbLoading.setVisibility(View.GONE);
        AppUtils.showToast(error.getMessage(), this);
    }

    /**
     * Sets FlingBehavior on the app bar; the cast needs the app bar's layout params to be
     * CoordinatorLayout params.
     */
    private void setupAppBarBehavior() {
        FlingBehavior behavior = new FlingBehavior();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(behavior);
    }

    /**
     * Chain of entry points: startPodcast passes an empty source to startPodcastFrom, which passes
     * empty tag id and tag name to startPodcastWithTag.
     */
    public static void startPodcast(Context context, String podcastId, String podcastIdTag) {
        startPodcastFrom(context, podcastId, podcastIdTag, "");
    }

    private void initPresenter() {
        episodesListPresenter = new EpisodesListPresenter(this, rlEpisodesListContainer);
        episodesListPresenter.showEmptyState();
    }

    public static void startPodcastFrom(Context context, String podcastId, String podcastIdTag, String from) {
        startPodcastWithTag(context, podcastId, podcastIdTag, from, "", "");
    }

    /**
     * The extra keys must match those read in onCreate and onNewIntent.
     */
    public static void startPodcastWithTag(Context context, String podcastId, String podcastIdTag, String from, String tagId, String tagName) {
        Intent intent = new Intent(context, PodcastActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("podcast_id_tag", podcastIdTag);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);

        context.startActivity(intent);
    }

    /**
     * Linear scan by id returning the first match or null; used for both the downloaded and the
     * uncompleted lists.
     */
    private Episode findEpisodeById(List<Episode> downloaded, String episodeId) {
        for (Episode episode : downloaded) {
            if (episode.getId().equals(episodeId)) {
                return episode;
            }
        }

        return null;
    }

    /**
     * Sends the follow state on an io thread while the PodcastEvent is posted at once, before the
     * request completes. The request result and any error are only logged; the local state stays
     * flipped.
     */
    private void syncFollowState(){
        addSubscription(
                Observable.just("")
                        .map(s -> sendFollowRequest(s))
                        .compose(RxUtils.applyIoMainSchedulers())
                        .subscribe(result -> onFollowSuccess(result), error -> onFollowError(error))
        );

        EventBus.getDefault().post(new PodcastEvent(currentPodcast));
    }

    /**
     * Passes each media id the player publishes to the presenter; ids that arrive before the
     * presenter exists are dropped.
     */
    private void highlightPlayingItem(String episodeId) {
        Logger.e("==highlightPlayingItem==episodeId=" + episodeId);

        if(episodesListPresenter != null) {
            episodesListPresenter.setFilter(episodeId);
        }
    }

    /**
     * The left button closes the screen and the right button opens the podcast info dialog.
     */
    private void setupTitleBar() {
        titleBar.setBackgroundResource(R.drawable.gradient_color_to_down_bg);
        titleBar.setDisplay(3);
        titleBar.init(R.drawable.icon_left_bg, R.mipmap.player_more_menu, R.string.title_bar_title);
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }

            @Override
            public void onRightBtnClick(View v) {
                showPodcastInfoDialog();
            }
        });
    }

    /**
     * Observed with this activity as lifecycle owner, so LiveData delivers ids only while the
     * activity is started and removes the observer when it is destroyed.
     */
    private void observePlayer(){
        PlayerManager.INSTANCE.getMappedMediaIdLiveData().observe(this, mediaId ->{
           highlightPlayingItem(mediaId);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds the views right after setContentView, before any view is used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_home);
        ButterKnife.bind(this);

        this.podcastId = getIntent().getStringExtra("podcast_id");
        this.podcastIdTag = getIntent().getStringExtra("podcast_id_tag");
        this.tagId = getIntent().getStringExtra("tag_id");
        this.tagName = getIntent().getStringExtra("tag_name");
        if(this.tagId==null){
            tagId = "";
        }
        Logger.i("in podcast info, podcast id = %s, id_tag = %s, tagId = %s, tagName = %s", podcastId, podcastIdTag,tagId,tagName);

        // Without both ids the screen closes before any setup, so the code below can rely on them
        // being non-empty.
        if (TextUtils.isEmpty(podcastId) || TextUtils.isEmpty(podcastIdTag)) {
            finish();
            return;
        }

        // The order matters: restoreFilterState before initPresenter and loadData, and EventBus
        // registration last, after the presenter exists, since the event handlers use it.
        setupTitleBar();
        llPdcComment.setOnCommonClickListener(() -> PodcastCommentActivity.start(this, podcastId, podcastIdTag));
        observePlayer();
        setupAppBarBehavior();
        restoreFilterState();
        initPresenter();
        loadData();

        EpisodeRepository.resetNewEpisodeCount(this, podcastId);

        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an io thread from syncFollowState; the null result only signals completion.
     */
    private Object sendFollowRequest(String paramObj) {
        dataRepository.updateFollowState(currentPodcast);
        return null;
    }

    private void onFollowSuccess(Object result){
        Logger.t(className).e("follow request over");
    }

    private void onFollowError(Throwable error){
        Logger.t(className).i("follow request throwable = %s " , error);
    }

    /**
     * Network path: shows the spinner, runs fetchPodcastInfo on an io thread and handles the
     * result on the main thread. Offline it only toasts and leaves the data as it is.
     */
    public void fetchPodcast() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(R.string.no_network, this);
            return;
        }
        pbLoading.setVisibility(View.VISIBLE);
        addSubscription(
                Observable.just("")
                        .map(s -> fetchPodcastInfo(s))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(podcastInfo -> onPodcastInfoLoaded(podcastInfo), throwable -> showLoadError(throwable))
        );
    }

    /**
     * Exceptions from dismissing are logged and dropped.
     */
    public void dismissFilterDialog() {
        try {
            if (filtersDialog != null && filtersDialog.isShowing()) {
                filtersDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("close dialog error in podcast info activity");
        }
    }

    public void dismissInfoDialog() {
        if (podcastInfoDialog!=null)
            podcastInfoDialog.dismissDialog();
    }

    /**
     * Runs on an io thread in this order: request podcast info, request the episode ids for the
     * tag, read them back from the store in the current order, then read the podcast row. The id
     * list is replaced only when the read is non-null; a DbException leaves the podcast in the
     * result null.
     */
    private PodcastInfo fetchPodcastInfo(String id) {
        PodcastInfo resultPodcastInfo = dataRepository.requestPodcastInfo(podcastId, podcastIdTag);
        dataRepository.requestEpisodeIds(podcastId, podcastIdTag ,tagId);
        List<EpisodeIdV2WithTag> episodeIds = dataRepository.readEpisodeIds(podcastId, tagId, orderType);
        if (episodeIds != null) {
            allEpisodeTags.clear();
            allEpisodeTags.addAll(episodeIds);
        }
        Logger.i("podcast info = %s, all episodes id size = %d", resultPodcastInfo, allEpisodeTags.size());
        Podcast podcast = null;
        try {
            podcast = PodcastDao.getInstance().getPodcast(podcastId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        resultPodcastInfo.setPodcast(podcast);
        return resultPodcastInfo;
    }

    /**
     * Success needs non-null info without an error; then the podcast is bound and the first page
     * of details fetched. Null info only hides the spinner, and an error is shown as a toast.
     */
    private void onPodcastInfoLoaded(PodcastInfo podcastInfo) {
        pbLoading.setVisibility(View.GONE);
        Logger.i("podcast info = %s", podcastInfo);
        if (podcastInfo != null) {
            if (podcastInfo.getError() == null) {
                currentPodcast = podcastInfo.getPodcast();
                bindPodcastViews();
                loadEpisodeRange(0);
            } else {
                AppUtils.showToast(podcastInfo.getError(), this);
            }
        }
    }

    private void showLoadError(Throwable error) {
        pbLoading.setVisibility(View.GONE);
        AppUtils.showToast(error.getMessage(), this);
    }

    /**
     * Creates a new dialog on each call; its callback refreshes from the network through
     * refreshPodcast.
     */
    public void showPodcastInfoDialog() {
        if (currentPodcast != null) {
            podcastInfoDialog = new PodcastInfoDialog(this, () -> refreshPodcast());
            podcastInfoDialog.showPodcast(currentPodcast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.e("onActivityResult:requestcode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == 100) {
            if (resultCode == 1000) {
                currentPodcast.setPatron_desc("Patronage");
                try {
                    PodcastDao.getInstance().savePodcastIfNotExist(currentPodcast);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == 1001) {
                Logger.i("premium purchase success");
                currentPodcast.setPremiumSubscriber(true);
                try {
                    PodcastDao.getInstance().savePodcastIfNotExist(currentPodcast);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tapping the hint hides it; the preference was already set when it was shown.
     */
    @OnClick(R.id.ll_order_hint_container)
    public void onClickOrderHintView(View view) {
        orderHintContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending Rx callbacks from reaching views; EventBus is then
        // unregistered to match the registration in onCreate.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterPlayerEvent(TextEvent event) {
        String[] playlist = null;
        // For all, only ids with cached details are added; the downloaded and unplayed arrays are
        // sized by their map and filled by position in their id list.
        if (filterType == 0) {
            if (allEpisodes.size() > 0) {
                // Only ids whose details are cached are collected, in tag list order.
                List<String> playlistIds = new ArrayList<>();
                for (int index = 0; index < allEpisodeTags.size(); index++) {
                    Episode ep = allEpisodes.get(allEpisodeTags.get(index).getEpisodeId());
                    if (ep != null) {
                        playlistIds.add(ep.getId());
                    }
                }
                playlist = playlistIds.toArray(new String[0]);
            }

        } else if (filterType == 1) {
            if (downloadedEpisodes.size() > 0) {
                playlist = new String[downloadedEpisodes.size()];
                for (int index = 0; index < downloadedEpisodeTags.size(); index++) {
                    Episode ep = downloadedEpisodes.get(downloadedEpisodeTags.get(index).getEpisodeId());
                    if (ep != null) {
                        playlist[index] = ep.getId();
                    }
                }
            }

        } else if (filterType == 2) {
            if (unplayedEpisodes.size() > 0) {
                playlist = new String[unplayedEpisodes.size()];
                for (int index = 0; index < unplayedEpisodeTags.size(); index++) {
                    Episode ep = unplayedEpisodes.get(unplayedEpisodeTags.get(index).getEpisodeId());
                    if (ep != null) {
                        playlist[index] = ep.getId();
                    }
                }
            }
        }
        PlayerManager.INSTANCE.loadAndPlay(this, event.getText(), null, playlist, false);
    }

    /**
     * Copies the like count onto the first matching id entry, then copies is_like into each map
     * that holds the episode, and refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLiked(EpisodeEvent event) {
        Logger.i("episode liked: %s", event.getEpisode());
        for(EpisodeIdV2WithTag episodeId : allEpisodeTags) {
            if(episodeId.getEpisodeId().equals(event.getEpisode().getId())){
                Logger.t(className).e("xyz like count = %d",event.getEpisode().getLiked_count());
                episodeId.setLikedCount(event.getEpisode().getLiked_count());
                break;
            }
        }
        if(event.getEpisode() != null && event.getEpisode().getId() != null && allEpisodes.get(event.getEpisode().getId()) != null){
            allEpisodes.get(event.getEpisode().getId()).setIs_like(event.getEpisode().getIs_like());
        }
        if(event.getEpisode() != null && event.getEpisode().getId() != null && downloadedEpisodes.get(event.getEpisode().getId()) != null){
            downloadedEpisodes.get(event.getEpisode().getId()).setIs_like(event.getEpisode().getIs_like());
        }
        if(event.getEpisode() != null && event.getEpisode().getId() != null && unplayedEpisodes.get(event.getEpisode().getId()) != null){
            unplayedEpisodes.get(event.getEpisode().getId()).setIs_like(event.getEpisode().getIs_like());
        }
        episodesListPresenter.notifyAdapterChanged();
    }

    /**
     * Download progress: returns unless the event's file name equals this podcast id. The event
     * URL is the key into allEpisodes and unplayedEpisodes; progress, state and file length are
     * set on the entries found, and the list is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadingEvent event) {

        String episodeId = event.getFileName();
        if(!podcastId.equals(episodeId)) return;
        int state = event.getState();
        // Progress and file length arrive as wider numbers and are cast to int.
        int progress = (int) event.getProgress();
        int fileLength = (int) event.getFileLength();

        Episode ep = allEpisodes.get(event.getUrl());
        if (ep != null) {
            ep.setProgress(progress);
            // The int state code is turned back into the download handler's state enum.
            ep.setState(HttpHandler.State.valueOf(state));
            ep.setFileLength(fileLength);
        }
        ep = unplayedEpisodes.get(event.getUrl());
        if (ep != null) {
            ep.setProgress(progress);
            ep.setState(HttpHandler.State.valueOf(state));
            ep.setFileLength(fileLength);
        }

        episodesListPresenter.notifyAdapterChanged();

        HttpHandler.State.SUCCESS.value();
    }

    /**
     * The key is compared with this podcast id and the value is the deleted episode id. The
     * episode leaves the downloaded list and map, its copies in the other maps get progress 0 and
     * state NULL, and the current filter's data is passed again with the flag true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final KeyValueEvent event) {
        Logger.i("on downloaded is delete:episode id = %s", event.getValue());
        if (!AndroidUtils.isStringEmpty(podcastId)) {
            if (podcastId.equals(event.getKey())) {
                int index = 0;
                // Each loop leaves index at the match, or at the list size when there is none; the
                // check after it tells the two apart.
                for (index = 0; index < downloadedEpisodeTags.size(); index++) {
                    if (downloadedEpisodeTags.get(index).getEpisodeId().equals(event.getValue())) {
                        break;
                    }
                }
                if (index < downloadedEpisodeTags.size()) {
                    downloadedEpisodeTags.remove(index);
                    downloadedEpisodes.remove(event.getValue());
                }
                for (index = 0; index < allEpisodeTags.size(); index++) {
                    if (allEpisodeTags.get(index).getEpisodeId().equals(event.getValue())) {
                        break;
                    }
                }
                if (index < allEpisodeTags.size()) {
                    Episode ep = allEpisodes.get(allEpisodeTags.get(index).getEpisodeId());
                    ep.setProgress(0L);
                    ep.setState(HttpHandler.State.NULL);
                }
                for (index = 0; index < unplayedEpisodeTags.size(); index++) {
                    if (unplayedEpisodeTags.get(index).getEpisodeId().equals(event.getValue())) {
                        break;
                    }
                }
                if (index < unplayedEpisodes.size()) {
                    Episode ep = unplayedEpisodes.get(unplayedEpisodeTags.get(index).getEpisodeId());
                    ep.setProgress(0L);
                    ep.setState(HttpHandler.State.NULL);
                }
                if (filterType == 0) {
                    episodesListPresenter.updateEpisodes(allEpisodeTags, allEpisodes, true, filterType);
                } else if (filterType == 1) {
                    episodesListPresenter.updateEpisodes(downloadedEpisodeTags, downloadedEpisodes, true, filterType);
                } else if (filterType == 2) {
                    episodesListPresenter.updateEpisodes(unplayedEpisodeTags, unplayedEpisodes, true, filterType);
                }
            }
        }
    }

    /**
     * Requests the next page starting at the number of loaded details: with 20 details it asks for
     * ids 20 to 39.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PlaybackResetEvent event) {
        loadEpisodeRange(allEpisodes.size());
    }

    /**
     * Each click builds a new item dialog for the clicked episode with the current podcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EpisodeClickEvent event) {
        episodeItemDialog = new EpisodeItemDialog(this);
        episodeItemDialog.setPodcast(currentPodcast);
        episodeItemDialog.showEpisode(event.getEpisode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NullableEpisodeEvent event) {
        Logger.i("==PlayerCompletedEvent==");

        // Null episodes and episodes of other podcasts are ignored; only a matching one is updated
        // in the list.
        if (event.getEpisode() == null) return;

        String episodePodcastId = event.getEpisode().getPodcast_id();
        if (!TextUtils.isEmpty(podcastId) && podcastId.equals(episodePodcastId)) {
            episodesListPresenter.updateEpisode(event.getEpisode());
        }
    }

    /**
     * Only the podcast id and id tag are read again; tagId, tagName, filter and order stay as they
     * were. An empty id keeps the current screen and intent; otherwise the intent is replaced and
     * loadData reloads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        this.podcastId = intent.getStringExtra("podcast_id");
        this.podcastIdTag = intent.getStringExtra("podcast_id_tag");

        Logger.e("onNewIntent:in podcast info, podcast id = " + podcastId);

        if (TextUtils.isEmpty(podcastId)) {
            return;
        }
        setIntent(intent);
        loadData();
    }

    /**
     * Does nothing when already on all; otherwise repeats the steps of the all-episodes choice in
     * the filter sheet.
     */
    @OnClick(R.id.tv_remove_filter)
    public void onRemoveFilter(View v) {
        if (filterType != 0) {
            filterType = 0;
            mTvToolTitle.setText(R.string.all_episodes);
            episodesListPresenter.showEmptyState();
            PodcastRepository.saveFilter(podcastId,tagId, filterType);
            loadData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Closes the info dialog when the screen stops.
     */
    @Override
    protected void onStop() {
        dismissInfoDialog();
        super.onStop();
    }

    /**
     * Flips is_follow between 1 and 0 and restyles the button before syncFollowState sends the new
     * value, so the button changes without waiting for the request.
     */
    private void toggleFollow(){
        if(currentPodcast.getIs_follow() ==1){
            currentPodcast.setIs_follow(0);
            mLlFollowBtnContainer.setImageSrc(R.mipmap.tab_following);
            mLlFollowBtnContainer.setRootViewBg(R.drawable.biz_follow_btn_white_bg);
            mLlFollowBtnContainer.setTextColor(R.color.black);
            mLlFollowBtnContainer.setText(R.string.follow);
        }else{
            currentPodcast.setIs_follow(1);
            mLlFollowBtnContainer.setImageSrc(R.mipmap.tab_following_white);
            mLlFollowBtnContainer.setRootViewBg(R.drawable.biz_following_btn_bg);
            mLlFollowBtnContainer.setTextColor(R.color.white);
            mLlFollowBtnContainer.setText(R.string.following);
        }

        syncFollowState();
    }

    /**
     * Builds the sheet from its layout each time and checks the buttons that match the current
     * filter and order. The most-liked option and its divider are hidden, so only orders 0 and 1
     * can be picked here. On show, the content view's parent is the view BottomSheetBehavior.from
     * needs, and setting it expanded shows every option without dragging.
     */
    @OnClick(R.id.ll_filter_icon)
    public void showFiltersDialog(View v) {
        if (currentPodcast != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view= inflater.inflate(R.layout.relative_pdc_information_layout, null);
            RadioButton rbAll = (RadioButton) view.findViewById(R.id.rb_all_episodes);
            rbAll.setChecked(filterType == 0);
            rbAll.setOnClickListener(filterClickListener);
            RadioButton rbDownloaded = (RadioButton) view.findViewById(R.id.rb_downloaded);
            rbDownloaded.setChecked(filterType == 1);
            rbDownloaded.setOnClickListener(filterClickListener);
            RadioButton rbUnplayed = (RadioButton) view.findViewById(R.id.rb_unplayed);
            rbUnplayed.setChecked(filterType == 2);
            rbUnplayed.setOnClickListener(filterClickListener);
            RadioButton rbNewToOld = (RadioButton) view.findViewById(R.id.rb_new_to_old);
            rbNewToOld.setChecked(orderType == 0);
            rbNewToOld.setOnClickListener(filterClickListener);
            RadioButton rbOldToNew = (RadioButton) view.findViewById(R.id.rb_old_to_new);
            rbOldToNew.setChecked(orderType == 1);
            rbOldToNew.setOnClickListener(filterClickListener);
            view.findViewById(R.id.rb_most_like).setVisibility(View.GONE);
            view.findViewById(R.id.underline_of_mostliked).setVisibility(View.GONE);
            view.findViewById(R.id.tv_cancel).setOnClickListener(filterClickListener);
            filtersDialog = new BottomSheetDialog(this);
            filtersDialog.setContentView(view);
            filtersDialog.setCanceledOnTouchOutside(true);
            filtersDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            filtersDialog.setOnShowListener(dialog -> {
                View mDialogView = (View) view.getParent();
                BottomSheetBehavior mBehavior = BottomSheetBehavior.from(mDialogView);
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
            filtersDialog.show();
        }
    }
}
