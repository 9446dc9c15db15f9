/*
 * Declares the binding for one category row. It exposes the row's name TextView and holds the
 * category model that a concrete subclass copies into that view.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.model.HomePageResult;

public abstract class CategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCategoryName;

  /**
   * Bindable, so property-change listeners can observe it; the subclass shown here assigns it only
   * inside setCategory.
   */
  @Bindable
  protected HomePageResult.Category mCategory;

  protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivTopTitleIndicator, TextView tvCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCategoryName = tvCategoryName;
  }

  public abstract void setCategory(@Nullable HomePageResult.Category category);
}
