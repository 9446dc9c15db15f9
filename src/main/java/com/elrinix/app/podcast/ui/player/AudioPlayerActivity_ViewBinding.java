/*
 * Fills in the full player activity's view fields from a source view and routes thirteen clickable
 * views to its handler methods. Each clickable view is found once and assigned to its field,
 * except the comment input, which has no field. Each one then gets a debounced listener that
 * passes the clicked view on to the named method. unbind nulls all 28 assigned fields and may be
 * called only once per instance. The constructor must run before the activity reads any bound
 * field.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class AudioPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the anonymous listeners capture the final
   * constructor parameter instead, so they keep a reference to the activity after unbind.
   */
  private AudioPlayerActivity target;

  @UiThread
  public AudioPlayerActivity_ViewBinding(final AudioPlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description if a view is missing or has another type, so
    // a layout lacking any of these ids fails here rather than later through a null field.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_aplayer_root, "field 'llRoot'", ConstraintLayout.class);
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", ViewPager.class);
    target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    // skBar is looked up under R.id.pb_progress and must be a SeekBar.
    target.skBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'skBar'", SeekBar.class);
    // Holds each clickable view in turn, so the field cast and the listener apply to the same
    // instance.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_back_step, "field 'btBack' and method 'onSeekBack'");
    target.btBack = Utils.castView(view, R.id.bt_back_step, "field 'btBack'", Button.class);
    // All debounced listeners share one enabled flag, so of several clicks in one frame only the
    // first reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeekBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_forward_step, "field 'btForward' and method 'onSeekForward'");
    target.btForward = Utils.castView(view, R.id.bt_forward_step, "field 'btForward'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeekForward(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_play_pause, "field 'btPlayPause' and method 'onPlayPauseClick'");
    target.btPlayPause = Utils.castView(view, R.id.bt_play_pause, "field 'btPlayPause'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClick(p0);
      }
    });
    // The two indicator images are bound without listeners.
    target.ivIndi1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'ivIndi1'", ImageView.class);
    target.ivIndi2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'ivIndi2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sleep_alarm, "field 'ivAlarm' and method 'onSleepTimer'");
    target.ivAlarm = Utils.castView(view, R.id.sleep_alarm, "field 'ivAlarm'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSleepTimer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pdcinfo, "field 'btPdcInfo' and method 'onEnterPdc'");
    target.btPdcInfo = Utils.castView(view, R.id.bt_pdcinfo, "field 'btPdcInfo'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterPdc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_speed, "field 'btSpeed' and method 'onSpeed'");
    target.btSpeed = Utils.castView(view, R.id.bt_speed, "field 'btSpeed'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_more_menu, "field 'btnMoreBtn' and method 'onMoreAction'");
    target.btnMoreBtn = Utils.castView(view, R.id.bt_more_menu, "field 'btnMoreBtn'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreAction(p0);
      }
    });
    // The views from here through mGroup are bound for display only and get no listener.
    target.bufView = Utils.findRequiredViewAsType(source, R.id.buffering_view, "field 'bufView'", ProgressBar.class);
    target.ivPlayerBg = Utils.findRequiredViewAsType(source, R.id.iv_aplayer_blur_epi_bg, "field 'ivPlayerBg'", ImageView.class);
    target.ivPlayerPdcBg = Utils.findRequiredViewAsType(source, R.id.iv_aplayer_blur_pdc_bg, "field 'ivPlayerPdcBg'", ImageView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'leftBtn'", ImageView.class);
    target.pdcTitle = Utils.findRequiredViewAsType(source, R.id.pdc_title_tv, "field 'pdcTitle'", TextView.class);
    target.tvEpiTitle = Utils.findRequiredViewAsType(source, R.id.tv_epi_title, "field 'tvEpiTitle'", TextView.class);
    target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.rl_tool_bar, "field 'mCommentContainer'", ConstraintLayout.class);
    // A ConstraintLayout Group controls the visibility of the views it references rather than
    // containing them.
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
    // layout_comment and layout_comment_pro both call onEnterComments, so that handler can tell
    // them apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.layout_comment, "field 'layoutComment' and method 'onEnterComments'");
    target.layoutComment = Utils.castView(view, R.id.layout_comment, "field 'layoutComment'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterComments(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_comment_pro, "field 'layoutCommentPro' and method 'onEnterComments'");
    target.layoutCommentPro = Utils.castView(view, R.id.layout_comment_pro, "field 'layoutCommentPro'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterComments(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like_menu, "field 'ivLikeMenu' and method 'onLikeMenu'");
    target.ivLikeMenu = Utils.castView(view, R.id.iv_like_menu, "field 'ivLikeMenu'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_menu, "field 'ivDownloadMenu' and method 'onDownloadMenu'");
    target.ivDownloadMenu = Utils.castView(view, R.id.iv_download_menu, "field 'ivDownloadMenu'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_menu, "field 'ivShareMenu' and method 'onShareMenu'");
    target.ivShareMenu = Utils.castView(view, R.id.iv_share_menu, "field 'ivShareMenu'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareMenu(p0);
      }
    });
    // The media route button is bound without a click listener here.
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    // The comment input gets only a listener and no field, so unbind has nothing to clear for it.
    view = Utils.findRequiredView(source, R.id.tv_comment_edit, "method 'onEnterCommentsWithInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterCommentsWithInput(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayerActivity target = this.target;
    // A second call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the 28 fields assigned in the constructor; the views and their listeners are
    // left untouched.
    target.llRoot = null;
    target.vpTop = null;
    target.tvCurTime = null;
    target.tvLeftTime = null;
    target.skBar = null;
    target.btBack = null;
    target.btForward = null;
    target.btPlayPause = null;
    target.ivIndi1 = null;
    target.ivIndi2 = null;
    target.ivAlarm = null;
    target.btPdcInfo = null;
    target.btSpeed = null;
    target.btnMoreBtn = null;
    target.bufView = null;
    target.ivPlayerBg = null;
    target.ivPlayerPdcBg = null;
    target.leftBtn = null;
    target.pdcTitle = null;
    target.tvEpiTitle = null;
    target.mCommentContainer = null;
    target.mGroup = null;
    target.layoutComment = null;
    target.layoutCommentPro = null;
    target.ivLikeMenu = null;
    target.ivDownloadMenu = null;
    target.ivShareMenu = null;
    target.mediaRouteButton = null;
  }
}
