/*
 * Fills CategoryActivity's view fields with views found by id under a given root view, and reads
 * the grid column count from integer resources. unbind clears those view fields again and refuses
 * a second call.
 */
package com.elrinix.app.podcast.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.widget.TitleBar;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity activity, View view) {
        this.target = activity;
        activity.drawer = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        activity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        activity.lmSuggestTopic = Utils.findRequiredViewAsType(view, R.id.lmSuggestTopic, "field 'lmSuggestTopic'", ListItemMenu.class);
        activity.lmSuggestTopicDivider = Utils.findRequiredView(view, R.id.lmSuggestTopicDivider, "field 'lmSuggestTopicDivider'");
        activity.tvEmptyHint = Utils.findRequiredViewAsType(view, R.id.tv_empty_hint, "field 'tvEmptyHint'", TextView.class);
        activity.pbLoading = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'pbLoading'", ContentLoadingProgressBar.class);
        activity.rvCate = Utils.findRequiredViewAsType(view, R.id.rv_cate, "field 'rvCate'", RecyclerView.class);

        // columnCount is read from the view's context resources, so it takes the value for the
        // current configuration.
        activity.columnCount = view.getContext()
                .getResources()
                .getInteger(R.integer.category_column_count);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawer = null;
        target.titleBar = null;
        target.lmSuggestTopic = null;
        target.lmSuggestTopicDivider = null;
        target.tvEmptyHint = null;
        target.pbLoading = null;
        target.rvCate = null;
    }
}
