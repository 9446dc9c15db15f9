/*
 * Binds the activity's rvPlaylist field to the RecyclerView with id rvPlaylist inside the source
 * view. unbind clears that field and the binding's own target, so a second unbind throws
 * IllegalStateException.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class SelectPlaylistActivity_ViewBinding implements Unbinder {
  private SelectPlaylistActivity target;

  @UiThread
  public SelectPlaylistActivity_ViewBinding(SelectPlaylistActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws instead of leaving the field null when the id is missing or
    // the view has another type.
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPlaylistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlaylist = null;
  }
}
