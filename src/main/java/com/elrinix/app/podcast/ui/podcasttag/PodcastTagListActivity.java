/*
 * Shows the tags of one podcast, named by the id and id-tag pair in the launching intent, under a
 * header with the podcast's logo, its title and a blurred copy of the logo. onCreate reads the
 * extras, binds the views and wires the adapter, then starts two loads that do not wait for each
 * other. The first is the tag request through TagsLoader, whose result refills the shared tags
 * list shown by the adapter. The second looks up the Podcast in the local database on an io thread
 * and asks the network only when that gives nothing. Tapping a tag opens PodcastActivity filtered
 * by that tag. The title bar's right button opens an info dialog whose callback reloads the tags
 * with the reload flag set.
 */
package com.elrinix.app.podcast.ui.podcasttag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.account.TagsLoader;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastTag;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.model.json.TagsResult;
import com.elrinix.app.podcast.ui.customized.PodcastInfoDialog;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.widget.TitleBar;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import com.orhanobut.logger.Logger;
import jp.wasabeef.glide.transformations.BlurTransformation;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class PodcastTagListActivity extends BaseActivity {
    /**
     * Backing list for the adapter, cleared and refilled on each successful tag response.
     * onTagClick indexes it by adapter position, so it must keep the same order as the adapter's
     * data.
     */
    List<PodcastTag> tags = new ArrayList<>();
    /**
     * Both ids come from the launching intent and are passed on to the tag request, the podcast
     * lookup and the tag screen opened on click.
     */
    String podcastId, podcastIdTag;
    @BindView(R.id.pdc_title_bar)
    TitleBar titleBar;

    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.tv_podcast_desc_title)
    TextView tvTitle;
    @BindView(R.id.top_logo)
    ImageView ivLogo;

    @BindView(R.id.ivBlurBg)
    ImageView ivBlurBg;

    PodcastTagsAdapter tagsAdapter;

    TagsLoader tagService;
    /**
     * Null until loadPodcast delivers a result on the main thread; bindPodcast and showPodcastInfo
     * do nothing while it is null.
     */
    Podcast podcast;

    private PodcastInfoDialog infoDialog;

    /**
     * These two extra keys are the ones onCreate reads back, so renaming one means changing both
     * places.
     */
    public static void launch(Context context, String podcastId, String podcastIdTag) {
        Intent intent = new Intent(context, PodcastTagListActivity.class);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("podcast_id_tag", podcastIdTag);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        titleBar.setBackgroundResource(R.drawable.gradient_color_to_down_bg);
        titleBar.setDisplay(5);
        titleBar.init(R.drawable.icon_left_bg, R.mipmap.player_more_menu, R.string.title_bar_title);
        // The left button closes the screen; the right button opens the info dialog, which has no
        // effect until the podcast has loaded.
        titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {
                showPodcastInfo();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before loadTags runs, because both requests it starts use these ids.
        podcastId = getIntent().getStringExtra("podcast_id");
        podcastIdTag = getIntent().getStringExtra("podcast_id_tag");
        setContentView(R.layout.activity_podcast_tag_list);
        // Fills the @BindView fields through the generated PodcastTagListActivity_ViewBinding; it
        // must run after setContentView and before any of those fields is touched.
        ButterKnife.bind(this);
        initTitleBar();

        tagsAdapter = new PodcastTagsAdapter(R.layout.tag_item_layout);
        tagsAdapter.setOnItemClickListener((adapter, view, position) -> onTagClick(adapter, view, position));
        rvTags.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvTags.setHasFixedSize(true);
        rvTags.setAdapter(tagsAdapter);

        tagService = new TagsLoader();

        new PodcastRepository();
        loadTags();
    }

    /**
     * Reads the clicked tag from the same list instance the adapter shows and passes its id and
     * name along with both podcast ids.
     */
    private void onTagClick(BaseQuickAdapter adapter, View view, int position) {
        PodcastActivity.startPodcastWithTag(this, podcastId, podcastIdTag, "", tags.get(position).getId(), tags.get(position).getName());
    }

    /**
     * Renders each PodcastTag as one row that shows only its name.
     */
    public class PodcastTagsAdapter extends BaseQuickAdapter<PodcastTag, BaseViewHolder> {

        public PodcastTagsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PodcastTag item) {
            baseViewHolder.setText(R.id.tv_tag_name, item.getName());
        }
    }

    /**
     * Called only from the info dialog's callback; it passes true to TagsLoader, whereas the first
     * load passes false.
     */
    private void reloadTags() {
        requestTags(true);
    }

    private void loadTags() {
        requestTags(false);
        loadPodcast();
    }

    /**
     * Returns at once while no podcast has loaded, so calling it early is harmless.
     */
    private void bindPodcast() {
        if (podcast == null) return;
        ImageLoader.load(this, podcast.getLogo(), ivLogo);
        tvTitle.setText(podcast.getTitle());

        DrawableRequestBuilder requestBuilder = Glide.with(PodcastTagListActivity.this).load(podcast.getLogo());
        // Loads the logo at a tenth of its size and then blurs it with radius 25 and sampling 2,
        // so the background stays cheap to draw.
        requestBuilder.sizeMultiplier(0.1f);
        requestBuilder.bitmapTransform(new BlurTransformation(PodcastTagListActivity.this, 25, 2));
        requestBuilder.into(ivBlurBg);
    }

    private void loadPodcast() {
        // The empty string only starts the chain on the io scheduler; the mapping reads the ids
        // from the activity's fields, not from its argument.
        addSubscription(Observable.just("")
                .map(new Func1<String, Podcast>() {
                    @Override
                    public Podcast call(String podcastId) {
                        Podcast podcast = null;
                        try {
                            // A DbException is printed and handled like a missing row, so the
                            // network fallback below still runs.
                            podcast = PodcastDao.getInstance().getPodcast(PodcastTagListActivity.this.podcastId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        if (podcast == null) {
                            // A blocking network call, which is acceptable here only because this
                            // map runs on Schedulers.io().
                            PodcastInfo podcastInfo = PodcastRepository.fetchPodcastInfoSync(PodcastTagListActivity.this.podcastId, PodcastTagListActivity.this.podcastIdTag);
                            if (podcastInfo != null) {
                                podcast = podcastInfo.getPodcast();
                            }
                        }
                        Logger.i("podcast = %s", podcast);
                        return podcast;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(podcast -> {
                    // Runs on the main thread; a null result leaves the header as it was.
                    if (podcast != null) {
                        this.podcast = podcast;
                        bindPodcast();
                    }
                }, throwable -> {
                })
        );
    }

    /**
     * Shows the loading indicator and both callbacks dismiss it, so every request path must end in
     * onFailure or onSuccess.
     */
    private void requestTags(boolean isReload) {
        showLoadingRes(R.string.loading);
        addSubscription(tagService.requestTags(isReload, podcastId, podcastIdTag, new ResponseCallback<TagsResult>(this) {
            @Override
            public void onFailure(String netError) {
                AppUtils.showToast(netError, PodcastTagListActivity.this);
                dismissLoading();
            }

            @Override
            public void onSuccess(TagsResult tagsResult) {
                // A response that carries an error keeps the previous tags on screen, but the
                // loading indicator is still dismissed below.
                if (tagsResult.getError() == null) {
                    Logger.i("request tag success:%s", tagsResult);
                    tags.clear();
                    tags.addAll(tagsResult.getTags());
                    // The same list instance is handed over each time, so the adapter and the tags
                    // field keep sharing one list.
                    tagsAdapter.setNewData(tags);
                }
                dismissLoading();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissInfoDialog();
    }

    /**
     * Any exception from dismissDialog is printed and ignored, so onDestroy always completes.
     */
    public void dismissInfoDialog() {
        try {
            if (infoDialog != null) {
                infoDialog.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPodcastInfo() {
        if (podcast != null) {
            // Builds a new dialog on each click and replaces the old reference; its callback
            // reloads the tags with isReload true.
            infoDialog = new PodcastInfoDialog(PodcastTagListActivity.this, () -> reloadTags());
            infoDialog.showPodcast(podcast);
        }
    }

    /**
     * Overridden with an empty body, so the base class's version of this method does not run for
     * this screen.
     */
    @Override
    protected void applyStatusBarColor() {

    }
}
