/*
 * Wires the refresh and cancel menu views inside the source view to the holder's onMenuClick
 * through debouncing listeners. No holder fields are set, so the binding keeps the two views
 * itself to detach their listeners in unbind.
 */
package com.elrinix.app.podcast.ui.podcast;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class PodcastInfoMenuViewHolder_ViewBinding implements Unbinder {
  private PodcastInfoMenuViewHolder target;
  private View viewRefreshMenu;
  private View viewCancelMenu;

  @UiThread
  public PodcastInfoMenuViewHolder_ViewBinding(PodcastInfoMenuViewHolder target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.refresh_menu, "method 'onMenuClick'");
    viewRefreshMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so onMenuClick tells refresh from cancel by that view.
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_menu, "method 'onMenuClick'");
    viewCancelMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy of target is needed, because no holder fields are cleared. A second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRefreshMenu.setOnClickListener(null);
    viewRefreshMenu = null;
    viewCancelMenu.setOnClickListener(null);
    viewCancelMenu = null;
  }
}
