/*
 * Looks up the logo page's ImageView and ExoPlayer SubtitleView by resource id inside the inflated
 * source view and stores them in the holder's fields, and unbind clears them. A missing id or a
 * view of the wrong type makes Butter Knife's required lookup throw here.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.elrinix.app.bscpodcast.R;

public class APlayerTopPagerAdapter$LogoHolder_ViewBinding implements Unbinder {
  private APlayerTopPagerAdapter.LogoHolder target;

  @UiThread
  public APlayerTopPagerAdapter$LogoHolder_ViewBinding(APlayerTopPagerAdapter.LogoHolder target,
      View source) {
    this.target = target;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'subtitleView'", SubtitleView.class);
  }

  @Override
  public void unbind() {
    APlayerTopPagerAdapter.LogoHolder target = this.target;
    // Returns early on a second unbind, because the first one already dropped the target.
    if (target == null) {
      return;
    }
    this.target = null;
    target.ivLogo = null;
    target.subtitleView = null;
  }
}
