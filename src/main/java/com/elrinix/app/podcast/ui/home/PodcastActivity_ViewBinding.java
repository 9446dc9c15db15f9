/*
 * Binds PodcastActivity to its layout. The constructor looks up each required view in source by
 * id, casts it and assigns it to the activity's field. It also attaches debounced click listeners
 * to three views that forward to activity methods. unbind undoes all of this, and it may run only
 * once per binding.
 */
package com.elrinix.app.podcast.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.CommonCornerBgGroup;
import com.elrinix.app.podcast.widget.TitleBar;

public class PodcastActivity_ViewBinding implements Unbinder {
    private PodcastActivity target;
    /**
     * These three views are kept only so that unbind can remove their click listeners.
     */
    private View viewLlOrderHintContainer;
    private View viewIvFilterBtn;
    private View viewBtnRemoveFilters;

    @UiThread
    public PodcastActivity_ViewBinding(PodcastActivity target, View source) {
        this.target = target;
        // Required lookups throw when the id is absent or the view has another type. The quoted
        // text names the field in that error.
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_podcast_desc_title, "field 'tvTitle'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.top_logo, "field 'ivLogo'", ImageView.class);
        target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.ivBlurBg, "field 'ivBlurBg'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.pdc_title_bar, "field 'titleBar'", TitleBar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.rlEpisodesListContainer = Utils.findRequiredViewAsType(source, R.id.rl_content_container, "field 'rlEpisodesListContainer'", ConstraintLayout.class);
        target.rvEpisodes = Utils.findRequiredViewAsType(source, R.id.rv_episodes, "field 'rvEpisodes'", RecyclerView.class);
        // This view is both a field and a click target, so it is looked up once, then cast for the
        // field and given a listener.
        View view = Utils.findRequiredView(source, R.id.ll_order_hint_container, "field 'orderHintContainer' and method 'onClickOrderHintView'");
        viewLlOrderHintContainer = view;
        target.orderHintContainer = Utils.castView(view, R.id.ll_order_hint_container, "field 'orderHintContainer'", ConstraintLayout.class);
        // DebouncingOnClickListener ignores extra clicks that arrive before the current one has
        // been handled, so a quick double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrderHintView(v);
            }
        });
        target.mTvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'mTvToolTitle'", TextView.class);
        target.llPdcComment = Utils.findRequiredViewAsType(source, R.id.ll_pdc_comment, "field 'llPdcComment'", CommonCornerBgGroup.class);
        target.mLlFollowBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_follow_btn_container, "field 'mLlFollowBtnContainer'", CommonCornerBgGroup.class);
        // The filter button and the remove-filters button are bound for clicks only; neither is
        // stored in an activity field.
        View view2 = Utils.findRequiredView(source, R.id.iv_filter_btn, "method 'showFiltersDialog'");
        viewIvFilterBtn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFiltersDialog(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_remove_filters, "method 'onRemoveFilter'");
        viewBtnRemoveFilters = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveFilter(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PodcastActivity target = this.target;
        // A null target means unbind already ran; a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated call reaches the check above.
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.pbLoading = null;
        target.tvTitle = null;
        target.ivLogo = null;
        target.ivBlurBg = null;
        target.titleBar = null;
        target.appBarLayout = null;
        target.rlEpisodesListContainer = null;
        target.rvEpisodes = null;
        target.orderHintContainer = null;
        target.mTvToolTitle = null;
        target.llPdcComment = null;
        target.mLlFollowBtnContainer = null;

        // Removing the listeners drops the anonymous classes that hold target, then the stored
        // views are released.
        viewLlOrderHintContainer.setOnClickListener(null);
        viewLlOrderHintContainer = null;
        viewIvFilterBtn.setOnClickListener(null);
        viewIvFilterBtn = null;
        viewBtnRemoveFilters.setOnClickListener(null);
        viewBtnRemoveFilters = null;
    }
}
