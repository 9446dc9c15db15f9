/*
 * ButterKnife binding for MiniPlayerView: the constructor looks up five child views by ID in a
 * source view and assigns them to the target's fields. unbind clears those fields and can be
 * called only once.
 */
package com.elrinix.app.podcast.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class MiniPlayerView_ViewBinding implements Unbinder {
  private MiniPlayerView target;

  @UiThread
  public MiniPlayerView_ViewBinding(MiniPlayerView target) {
    // The view serves as its own source, because its children were inflated into itself.
    this(target, target);
  }

  @UiThread
  public MiniPlayerView_ViewBinding(MiniPlayerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type, and names
    // the field in the message.
    target.ivHeaderIcon = Utils.findRequiredViewAsType(source, R.id.iv_epi_icon, "field 'ivHeaderIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_epi_title, "field 'tvTitle'", TextView.class);
    target.pbBar = Utils.findRequiredViewAsType(source, R.id.mini_pb_bar, "field 'pbBar'", ProgressBar.class);
    target.ibPlayPause = Utils.findRequiredViewAsType(source, R.id.ib_play_pause, "field 'ibPlayPause'", ImageButton.class);
    target.bufImageView = Utils.findRequiredViewAsType(source, R.id.buf_image_view, "field 'bufImageView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniPlayerView target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeat call be detected.
    this.target = null;

    target.ivHeaderIcon = null;
    target.tvTitle = null;
    target.pbBar = null;
    target.ibPlayPause = null;
    target.bufImageView = null;
  }
}
