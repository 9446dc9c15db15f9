/*
 * Assigns EpisodeSearchActivity's seven bound view fields from a root view and clears them again;
 * ButterKnife.bind in onCreate relies on this class. Each lookup uses findRequiredViewAsType,
 * which throws if the id is missing from the layout or the view has another class, and names the
 * field in its message. unbind clears the target reference before nulling the fields, so it
 * succeeds once and a second call throws IllegalStateException.
 */
package com.elrinix.app.podcast.ui.search;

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

public class EpisodeSearchActivity_ViewBinding implements Unbinder {
  private EpisodeSearchActivity target;

  @UiThread
  public EpisodeSearchActivity_ViewBinding(EpisodeSearchActivity target, View source) {
    this.target = target;
    target.ivClearQueryText = Utils.findRequiredViewAsType(source, R.id.iv_clear_query_text, "field 'ivClearQueryText'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_searching, "field 'pbLoading'", ProgressBar.class);
    // searchView gets the EditText with id pb_search_view; the ProgressBar is the separate id
    // pb_searching bound just above.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.pb_search_view, "field 'searchView'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'lv'", RecyclerView.class);
    target.rlSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_search_result, "field 'rlSearchResult'", RelativeLayout.class);
    target.tvEmptyResults = Utils.findRequiredViewAsType(source, R.id.tv_empty_results, "field 'tvEmptyResults'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views once the binding is
    // released.
    target.ivClearQueryText = null;
    target.pbLoading = null;
    target.searchView = null;
    target.btnCancel = null;
    target.lv = null;
    target.rlSearchResult = null;
    target.tvEmptyResults = null;
  }
}
