/*
 * Searches episodes as the user types, lists the results, and starts playback when one is tapped.
 * A text change of three or more characters stores the query, removes any pending searchTask and
 * posts it again after debounceMillis, so only the last change in a burst runs a search. The
 * keyboard search action takes the same path with the trimmed text and a 10 ms delay.
 * searchEpisodes calls cancelPendingSearch, then requests page 0 with 50 results, and its callback
 * refills the episodes list the adapter shows. Opening an episode saves it locally and plays it at
 * once if its podcast is stored; otherwise it fetches the podcast info first.
 */
package com.elrinix.app.podcast.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.EpisodeSearcher;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import com.orhanobut.logger.Logger;

public class EpisodeSearchActivity extends TitleBarActivity {
    @BindView(R.id.iv_clear_query_text)
    ImageView ivClearQueryText;
    @BindView(R.id.pb_searching)
    ProgressBar pbLoading;

    @BindView(R.id.pb_search_view)
    EditText searchView;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    @BindView(R.id.listview_search_result)
    RecyclerView lv;

    @BindView(R.id.rl_search_result)
    RelativeLayout rlSearchResult;

    @BindView(R.id.tv_empty_results)
    TextView tvEmptyResults;

    /**
     * Delay in milliseconds between the last qualifying text change and the search; any new change
     * within this window restarts the wait.
     */
    private long debounceMillis = 500;

    /**
     * Handed to the adapter in initRecycler, so the callbacks change this list in place and then
     * notify the adapter instead of giving it a new list.
     */
    private List<Episode> episodes = new ArrayList<>();

    private EpisodeListAdapter resultAdapter;

    /**
     * The latest query stored by the text watcher or the editor action; performSearch reads it
     * when the delayed task fires, not when the task was posted.
     */
    private String queryText = "";
    private Runnable searchTask = () -> performSearch();
    /**
     * Created while the activity is constructed on the main thread, so searchTask and the view
     * changes it leads to run on that thread.
     */
    private Handler searchHandler = new Handler();

    EpisodeSearcher searchService;
    private String lastQuery;

    private Subscription searchSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_search);
        ButterKnife.bind(this);

        initBaseViews();
        initListeners();
        initRecycler();
    }

    private void performSearch() {
        searchEpisodes(queryText, 0);
    }

    private void cancelPendingSearch() {
        if (searchSubscription != null && !subscriptions.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }

    private void searchEpisodes(String query, int pageIndex) {
        // An empty query returns before the progress bar is shown or cancelPendingSearch is
        // reached.
        if (TextUtils.isEmpty(query)) {
            return;
        }

        if (searchService == null) searchService = new EpisodeSearcher();
        pbLoading.setVisibility(View.VISIBLE);

        cancelPendingSearch();

        // The callback closes over query and pageIndex, so each response knows which search
        // produced it.
        searchSubscription = searchService.searchEpisodes(query, pageIndex, 50,
                new ResponseCallback<EpisodeList>(this) {
                    @Override
                    public void onFinish() {
                        Logger.i("on search episodes:complete");
                        pbLoading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailure(String netError) {
                        Logger.i("on search episodes:failed");
                        // Empties the list and reattaches the adapter, so results from an earlier
                        // query are not left showing after a failure.
                        episodes.clear();
                        lv.setAdapter(resultAdapter);
                        resultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(EpisodeList episodeList) {
                        Logger.i("on search episodes:success, %s", episodeList.toString());
                        lastQuery = query;
                        rlSearchResult.setVisibility(View.VISIBLE);
                        // A null or empty result shows tvEmptyResults and only hides the list,
                        // leaving the earlier episodes in it.
                        if (episodeList.getEpisodes() != null && episodeList.getEpisodes().size() > 0) {
                            episodes.clear();
                            episodes.addAll(episodeList.getEpisodes());
                            resultAdapter.notifyDataSetChanged();
                            // Only a first-page result scrolls back to the top.
                            if (pageIndex == 0) lv.scrollToPosition(0);
                            lv.setVisibility(View.VISIBLE);
                            tvEmptyResults.setVisibility(View.GONE);
                        } else {
                            lv.setVisibility(View.INVISIBLE);
                            tvEmptyResults.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initRecycler() {
        lv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lv.setHasFixedSize(true);

        resultAdapter = new EpisodeListAdapter(R.layout.downloading_item);
        resultAdapter.setNewData(episodes);
        lv.setAdapter(resultAdapter);

        resultAdapter.setOnItemClickListener((adapter, view, position) -> onResultClick(adapter, view, position));
    }

    private void initListeners() {
        ivClearQueryText.setOnClickListener(v -> clearQuery(v));
        // Hidden at start; onTextChanged shows it whenever the field is not empty.
        ivClearQueryText.setVisibility(View.GONE);

        searchView.setOnEditorActionListener((v, actionId, event) -> {
            return onEditorAction(v, actionId, event);
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.i("s = " + s + ", start=" + start + ", before=" + before + ", count=" + count);
                String queryText = s.toString();
                // For example, typing "abcd" quickly removes the posts made for "abc" and runs one
                // search for "abcd" 500 ms after the last key.
                if (queryText.length() >= 3) {
                    EpisodeSearchActivity.this.queryText = queryText;

                    searchHandler.removeCallbacks(searchTask);
                    pbLoading.setVisibility(View.INVISIBLE);
                    searchHandler.postDelayed(searchTask, debounceMillis);
                } else {
                    // Text of fewer than three characters just hides the result area.
                    rlSearchResult.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.isEmpty(queryText)) {
                    ivClearQueryText.setVisibility(View.GONE);
                } else {
                    ivClearQueryText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnCancel.setOnClickListener(view -> onCancelClick(view));
    }

    private void onResultClick(BaseQuickAdapter adapter, View v, int position) {
        Logger.i("position = %d", position);
        openEpisode(resultAdapter.getItem(position));
    }

    /**
     * setText("") also fires onTextChanged, which hides the result area and this clear button.
     */
    private void clearQuery(View v) {
        searchView.setText("");
        episodes.clear();
        resultAdapter.notifyDataSetChanged();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Unlike the text watcher, this path trims the text and has no three-character
            // minimum; a query of only spaces becomes empty, and searchEpisodes then returns at
            // once.
            queryText = v.getText().toString().trim();
            searchHandler.removeCallbacks(searchTask);
            pbLoading.setVisibility(View.INVISIBLE);
            searchHandler.postDelayed(searchTask, 10);

            // Returning true consumes the search action, so the default editor handling does not
            // run.
            return true;
        }
        return false;
    }

    private void onCancelClick(View v) {
        // overridePendingTransition follows finish directly so the exit animation applies to this
        // closing.
        finish();
        overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
    }

    /**
     * Any failure to save the episode is printed and ignored, so playback is still attempted.
     */
    public void openEpisode(Episode episode) {
        try {
            PodcastDao.getInstance().saveEpisodeIfNotExist(episode);
        } catch (Exception dbException) {
            dbException.printStackTrace();
        }
        try {
            // A DbException from this lookup skips both playback paths and is only printed.
            if (PodcastDao.getInstance().getPodcast(episode.getPodcast_id()) != null) {
                PlayerManager.INSTANCE.play(this, episode.getId(), episode.getId_tag());
                return;
            }
            // The fetched info is not read here; playback starts once the request succeeds, and a
            // failure shows a toast instead.
            addSubscription(new PodcastRepository().
                    getPdcInfoFromNet(episode.getPodcast_id(), episode.getPodcast_id_tag(),
                            new ResponseCallback<PodcastInfo>(this) {
                                @Override
                                public void onFailure(String netError) {
                                    dismissLoading();
                                    AppUtils.showToast(R.string.loading_failed, EpisodeSearchActivity.this);
                                }

                                @Override
                                public void onSuccess(PodcastInfo podcastInfo) {
                                    dismissLoading();
                                    PlayerManager.INSTANCE.play(EpisodeSearchActivity.this, episode.getId(), episode.getId_tag());
                                }
                            }));
        } catch (DbException dbException) {
            dbException.printStackTrace();
        }
    }

    /**
     * Reuses the downloading_item row layout for search results, with the download button hidden.
     */
    public class EpisodeListAdapter extends BaseQuickAdapter<Episode, BaseViewHolder> {

        public EpisodeListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Episode episode) {
            ImageView logo = baseViewHolder.getView(R.id.iv_episode_logo);
            ImageLoader.load(EpisodeSearchActivity.this, episode.getLogo(), logo);
            baseViewHolder.setText(R.id.tv_episode_title, episode.getTitle());
            // publish_time and duration arrive as strings and are parsed to longs before AppUtils
            // formats them.
            baseViewHolder.setText(R.id.tv_episode_publishdate, AppUtils.formatDate(Long.parseLong(episode.getPublish_time())));

            ImageView downloadBtn = baseViewHolder.getView(R.id.iv_download_btn);
            TextView tvDuration = baseViewHolder.getView(R.id.tv_loading_status);
            tvDuration.setText(AppUtils.formatDuration(Long.valueOf(episode.getDuration())));

            downloadBtn.setVisibility(View.INVISIBLE);
        }
    }
}
