/*
 * Assigns PodcastTagListActivity's five view fields from a root view and clears them again, in the
 * form ButterKnife.bind relies on. Each lookup uses findRequiredViewAsType, which throws if the id
 * is missing or the view has another class, and names the field in its message.
 */
package com.elrinix.app.podcast.ui.podcasttag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.widget.TitleBar;

public class PodcastTagListActivity_ViewBinding implements Unbinder {
  private PodcastTagListActivity target;

  @UiThread
  public PodcastTagListActivity_ViewBinding(PodcastTagListActivity target, View source) {
    this.target = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.pdc_title_bar, "field 'titleBar'", TitleBar.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_podcast_desc_title, "field 'tvTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.top_logo, "field 'ivLogo'", ImageView.class);
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.ivBlurBg, "field 'ivBlurBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastTagListActivity target = this.target;
    // The target is cleared before the fields are nulled, so unbind succeeds once and a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvTags = null;
    target.tvTitle = null;
    target.ivLogo = null;
    target.ivBlurBg = null;
  }
}
