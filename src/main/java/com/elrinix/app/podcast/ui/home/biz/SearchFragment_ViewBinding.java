/*
 * Fills SearchFragment's view fields with views looked up by id under the given root, and sets
 * them back to null in unbind. Each lookup is required, so the constructor must run on an inflated
 * layout that contains all seven ids. unbind may be called only once.
 */
package com.elrinix.app.podcast.ui.home.biz;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public final class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // A lookup that finds no view, or a view of another type, fails here instead of leaving the
    // field null; the quoted field name goes into the error.
    target.ivClearQueryText = Utils.findRequiredViewAsType(source, R.id.iv_clear_query_text, "field 'ivClearQueryText'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_searching, "field 'pbLoading'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.pb_search_view, "field 'searchView'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'lv'", RecyclerView.class);
    target.rlSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_search_result, "field 'rlSearchResult'", RelativeLayout.class);
    target.tvEmptyResults = Utils.findRequiredViewAsType(source, R.id.tv_empty_results, "field 'tvEmptyResults'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the bindings as released even if a later line fails.
    this.target = null;

    target.ivClearQueryText = null;
    target.pbLoading = null;
    target.searchView = null;
    target.btnCancel = null;
    target.lv = null;
    target.rlSearchResult = null;
    target.tvEmptyResults = null;
  }

}
