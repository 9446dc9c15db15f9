/*
 * Connects an EpisodeItemDialog to the views of its inflated layout. Each field is filled by id
 * lookup, and each action row gets a click listener that calls the matching dialog method.
 * ButterKnife.bind(this, view) in the dialog finds this class by its name and runs the
 * constructor, so the ids and method names here must match the layout and the dialog.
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

public class EpisodeItemDialog_ViewBinding implements Unbinder {
  @UiThread
  public EpisodeItemDialog_ViewBinding(final EpisodeItemDialog target, View source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error; castView likewise fails if the view is not a ListItemMenu.
    view = Utils.findRequiredView(source, R.id.download_menu, "field 'mDownloadMenu' and method 'download'");
    target.mDownloadMenu = Utils.castView(view, R.id.download_menu, "field 'mDownloadMenu'",
        ListItemMenu.class);
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the main thread has processed the current one, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.download(clickedView);
      }
    });
    target.mLineDownload = Utils.findRequiredView(source, R.id.line_download, "field 'mLineDownload'");
    view =
        Utils.findRequiredView(source, R.id.favorite_menu, "field 'mLikeMenu' and method 'favorite'");
    target.mLikeMenu = Utils.castView(view, R.id.favorite_menu, "field 'mLikeMenu'",
        ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.favorite(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_menu, "field 'mShareMenu' and method 'shareEpisode'");
    target.mShareMenu = Utils.castView(view, R.id.share_menu, "field 'mShareMenu'",
        ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.shareEpisode(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_played, "field 'mMarkPlayed' and method 'markPlayed'");
    target.mMarkPlayed = Utils.castView(view, R.id.mark_played, "field 'mMarkPlayed'",
        ListItemMenu.class);
    // markPlayed takes no view, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.markPlayed();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cancel_menu, "field 'mCancelMenu' and method 'onCancel'");
    target.mCancelMenu = Utils.castView(view, R.id.cancel_menu, "field 'mCancelMenu'",
        ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_to_playlist, "field 'mAddToPlaylist' and method 'addToPlaylist'");
    target.mAddToPlaylist = Utils.castView(view, R.id.add_to_playlist, "field 'mAddToPlaylist'",
        ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.addToPlaylist();
      }
    });
    // Dividers, title and description get no listeners; they are bound only so showEpisode can
    // show, hide or fill them.
    target.mViewPlaylistDivider =
        Utils.findRequiredView(source, R.id.view_playlist_divider, "field 'mViewPlaylistDivider'");
    target.mShareDivider = Utils.findRequiredView(source, R.id.view_share_divider, "field 'mShareDivider'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'tvTitle'",
        TextView.class);
    target.wvDes = Utils.findRequiredViewAsType(source, R.id.wv_description, "field 'wvDes'",
        WebViewDes.class);
  }

  /**
   * Holds no state of its own, so nothing is released and the target's fields stay set.
   */
  @Override public void unbind() {
  }
}
