/*
 * Declares the binding for the library screen. It exposes the playlist, like and history menu
 * rows, the top divider, the following list with its empty hint, and the progress bar as public
 * fields. The constructor receives twelve views but keeps seven; the middle and bottom dividers,
 * following icon, row and label are passed in without being stored. setPresenter is the hook
 * through which a FollowingViewModel is handed to a concrete subclass.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.biz.FollowingViewModel;

public abstract class LibraryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View dividerTop;

  /**
   * The three ListItemMenu fields are the tappable rows the screen code attaches behaviour to.
   */
  @NonNull
  public final ListItemMenu historyMenu;

  @NonNull
  public final ListItemMenu likeMenu;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ListItemMenu playlistMenu;

  @NonNull
  public final RecyclerView rvFollowing;

  @NonNull
  public final TextView tvEmptyHint;

  /**
   * A subclass must pass views in exactly this parameter order, because each argument is assigned
   * by position to its field.
   */
  protected LibraryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerTop, View dividerMiddle, View dividerBottom, ListItemMenu historyMenu,
      ImageView ivFollowing, ListItemMenu likeMenu, LinearLayout llFollowing,
      ProgressBar pbLoading, ListItemMenu playlistMenu, RecyclerView rvFollowing,
      TextView tvEmptyHint, TextView tvFollowingLabel) {
    // Assigns the kept views to their final fields; unused parameters are simply not stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerTop = dividerTop;
    this.historyMenu = historyMenu;
    this.likeMenu = likeMenu;
    this.pbLoading = pbLoading;
    this.playlistMenu = playlistMenu;
    this.rvFollowing = rvFollowing;
    this.tvEmptyHint = tvEmptyHint;
  }

  public abstract void setPresenter(@Nullable FollowingViewModel presenter);
}
