/*
 * Binds the tab screen's views without observing any data. mapBindings locates the views: slot 1,
 * contentContainer, by its tag and slots 2 to 6 by id. The dirty flags only record that a bind is
 * pending. executeBindings clears them without touching any view.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.biz.FcmTokenViewModel;

public class HomeTabBindingImpl extends HomeTabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 2);
    sViewsWithIds.put(R.id.ll_container, 3);
    sViewsWithIds.put(R.id.vp_main, 4);
    sViewsWithIds.put(R.id.divider_line1, 5);
    sViewsWithIds.put(R.id.tab_main, 6);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public HomeTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private HomeTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The value 0 means no LiveData or observable fields are registered, which is why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0, (View) bindings[5],
        (android.widget.LinearLayout) bindings[3], (android.widget.FrameLayout) bindings[1], (com.google.android.material.tabs.TabLayout) bindings[6]
        , (com.elrinix.app.podcast.widget.TitleBar) bindings[2], (com.elrinix.app.podcast.widget.CustomViewPager) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the root and contentContainer are found by tag, so only their tags are cleared.
    this.contentContainer.setTag(null);
    setRootTag(root);
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
      // 0x2 is the only bit this class ever sets. A nonzero value is all that hasPendingBindings
      // tests.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setHomeModel(@Nullable FcmTokenViewModel HomeModel) {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true for BR.homeModel and false for any other id.
    if (BR.homeModel == variableId) {
      setHomeModel((FcmTokenViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags makes hasPendingBindings return false after the first bind.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
