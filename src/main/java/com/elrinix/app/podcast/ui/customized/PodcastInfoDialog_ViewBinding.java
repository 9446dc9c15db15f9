/*
 * Connects a PodcastInfoDialog to its layout: the title and description views fill its fields, and
 * the refresh and cancel rows both get debounced click listeners that call onMenuClick.
 */
package com.elrinix.app.podcast.ui.customized;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.widget.WebViewDes;

public class PodcastInfoDialog_ViewBinding implements Unbinder {

  @UiThread
  public PodcastInfoDialog_ViewBinding(final PodcastInfoDialog target, View source) {
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_podcast_title, "field 'tvTitle'", TextView.class);
    target.wvDes = Utils.findRequiredViewAsType(source, R.id.wv_description, "field 'wvDes'",
        WebViewDes.class);
    // Refresh and cancel have no fields, so they are looked up only to attach listeners;
    // onMenuClick tells them apart by id.
    Utils.findRequiredView(source, R.id.refresh_menu, "method 'onMenuClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    Utils.findRequiredView(source, R.id.cancel_menu, "method 'onMenuClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
  }

  @Override public void unbind() {

  }
}
