/*
 * Wires NotificationSettingsActivity to its layout. It assigns the list and empty-hint fields from
 * the source view and routes taps on the all-on and all-off views to onAllOn and onAllOff. The
 * clickable views are kept in fields so unbind can remove their listeners after nulling the
 * activity's view fields. unbind may run only once.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  private NotificationSettingsActivity target;
  /**
   * These are kept only so unbind can detach the click listeners it set.
   */
  private View viewTvAllOn;
  private View viewTvAllOff;

  @UiThread
  public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target,
      View source) {
    this.target = target;
    target.rvChannelsList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvChannelsList'", RecyclerView.class);
    target.tvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'tvEmptyHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_all_on, "method 'onAllOn'");
    viewTvAllOn = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives in quick succession, so
    // one gesture triggers onAllOn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAllOn(clicked);
      }
    });
    // The quoted method name appears in the failure message if the tv_all_off view is missing.
    view = Utils.findRequiredView(source, R.id.tv_all_off, "method 'onAllOff'");
    viewTvAllOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAllOff(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChannelsList = null;
    target.tvEmptyHint = null;

    // Clearing the listeners releases the anonymous handlers, which hold a reference to the
    // activity.
    viewTvAllOn.setOnClickListener(null);
    viewTvAllOn = null;
    viewTvAllOff.setOnClickListener(null);
    viewTvAllOff = null;
  }
}
