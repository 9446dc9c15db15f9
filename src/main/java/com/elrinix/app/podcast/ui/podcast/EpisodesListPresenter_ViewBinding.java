/*
 * Binds the presenter's recycler view, filter group and no-episode label by id from the source
 * view. Each lookup throws if its view is missing or of the wrong type. unbind nulls those three
 * fields and the binding's target reference.
 */
package com.elrinix.app.podcast.ui.podcast;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class EpisodesListPresenter_ViewBinding implements Unbinder {
  private EpisodesListPresenter target;

  @UiThread
  public EpisodesListPresenter_ViewBinding(EpisodesListPresenter target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_episodes, "field 'mRecyclerView'", RecyclerView.class);
    target.mGroupFilters = Utils.findRequiredViewAsType(source, R.id.group_filters, "field 'mGroupFilters'", Group.class);
    target.mTvNoEpisode = Utils.findRequiredViewAsType(source, R.id.tv_no_episode, "field 'mTvNoEpisode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodesListPresenter target = this.target;
    // A second unbind finds target null and throws, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mGroupFilters = null;
    target.mTvNoEpisode = null;
  }
}
