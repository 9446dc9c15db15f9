/*
 * Assigns the lock-screen player activity's view fields from a source view, and routes three
 * buttons to its click methods through debounced listeners. Each view is looked up by id and cast
 * to its field type. unbind nulls the same twelve fields, and it may be called only once.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.DraggableLayout;
import com.romainpiel.shimmer.ShimmerTextView;

public class AboveKeyguardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AboveKeyguardActivity target;

  @UiThread
  public AboveKeyguardActivity_ViewBinding(final AboveKeyguardActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_epi_title, "field 'tvTitle'", TextView.class);
    target.skBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'skBar'", SeekBar.class);
    // Reused for each clickable view, so the field cast and the listener apply to the same
    // instance.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_play_pause, "field 'ivPlayPause' and method 'onPlayPauseClick'");
    target.ivPlayPause = Utils.castView(view, R.id.bt_play_pause, "field 'ivPlayPause'", ImageView.class);
    // All debounced listeners share one enabled flag, so of several clicks in the same frame only
    // the first reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_forward_step, "field 'btStepForward' and method 'onSeekForward'");
    target.btStepForward = Utils.castView(view, R.id.bt_forward_step, "field 'btStepForward'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeekForward(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back_step, "field 'btStepBack' and method 'onSeekBack'");
    target.btStepBack = Utils.castView(view, R.id.bt_back_step, "field 'btStepBack'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeekBack(p0);
      }
    });
    target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    // The draggable root and the shimmer text get fields only; the activity sets up their callback
    // and animation.
    target.rootDraggableView = Utils.findRequiredViewAsType(source, R.id.rootDraggableView, "field 'rootDraggableView'", DraggableLayout.class);
    target.tvSlideToUnlock = Utils.findRequiredViewAsType(source, R.id.tvSlideToUnlock, "field 'tvSlideToUnlock'", ShimmerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboveKeyguardActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the click listeners set in the constructor stay on the views.
    target.ivLogo = null;
    target.tvTitle = null;
    target.skBar = null;
    target.ivPlayPause = null;
    target.btStepForward = null;
    target.btStepBack = null;
    target.tvCurTime = null;
    target.tvLeftTime = null;
    target.tvTime = null;
    target.tvDate = null;
    target.rootDraggableView = null;
    target.tvSlideToUnlock = null;
  }
}
