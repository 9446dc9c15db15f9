/*
 * Exposes the history screen's empty view, loading bar, list and title bar to calling code. It
 * also declares a setter for a HistoryViewModel that a concrete binding must implement.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.history.HistoryViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class HistoryListBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TitleBar titleBar;

  protected HistoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyView, ProgressBar loadingBar, RecyclerView historyList, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.loadingBar = loadingBar;
    this.historyList = historyList;
    this.titleBar = titleBar;
  }

  /**
   * There is no backing field here, so whether the model is kept is left to the implementing
   * subclass.
   */
  public abstract void setViewModel(@Nullable HistoryViewModel viewModel);
}
