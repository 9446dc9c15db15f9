/*
 * Looks up the description page's title TextView and WebViewDes by resource id inside the inflated
 * source view and stores them in the holder's fields, and unbind clears them again. Butter Knife's
 * required lookup throws in the constructor when an id is missing or has the wrong view type.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.widget.WebViewDes;

public class APlayerTopPagerAdapter$DescHolder_ViewBinding implements Unbinder {
  private APlayerTopPagerAdapter.DescHolder target;

  @UiThread
  public APlayerTopPagerAdapter$DescHolder_ViewBinding(APlayerTopPagerAdapter.DescHolder target,
      View source) {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_podcast_desc_title, "field 'tvTitle'", TextView.class);
    target.wvDes = Utils.findRequiredViewAsType(source, R.id.wv_description, "field 'wvDes'", WebViewDes.class);
  }

  @Override
  public void unbind() {
    APlayerTopPagerAdapter.DescHolder target = this.target;
    // A repeated unbind finds target already null and returns, so calling it twice is harmless.
    if (target == null) {
      return;
    }
    this.target = null;
    target.tvTitle = null;
    target.wvDes = null;
  }
}
