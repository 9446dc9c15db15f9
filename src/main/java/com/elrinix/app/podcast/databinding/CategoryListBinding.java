/*
 * Holds references to a category screen's views, a list and a title bar, as final fields that a
 * concrete subclass assigns once through the constructor.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.widget.TitleBar;

public abstract class CategoryListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Passes the component, root and observed-field count to the base binding, then stores both
   * views; the subclass decides which mapped views fill these two parameters.
   */
  protected CategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryList = recyclerView;
    this.titleBar = titleBar;
  }
}
