/*
 * Declares the binding for the following screen, exposing its progress bar, RecyclerView, title
 * bar and empty-state TextView as public fields for the screen code to drive. A subclass fills
 * these from the inflated layout, and setPresenter is the hook for passing a FollowingPresenter
 * into that subclass.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.following.FollowingPresenter;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class FollowingFragmentBinding extends ViewDataBinding {
  /**
   * Final and NonNull: the subclass constructor must supply a real view for every field, because
   * the fields cannot be set later.
   */
  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvFollowing;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvEmptyHint;

  /**
   * The view arguments are assigned straight to the matching fields, so their order in a subclass
   * call decides which view ends up in which field.
   */
  protected FollowingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbLoading, RecyclerView rvFollowing, TitleBar titleBar, TextView tvEmptyHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbLoading = pbLoading;
    this.rvFollowing = rvFollowing;
    this.titleBar = titleBar;
    this.tvEmptyHint = tvEmptyHint;
  }

  public abstract void setPresenter(@Nullable FollowingPresenter presenter);
}
