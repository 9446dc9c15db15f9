/*
 * Binds a layout rooted in a NestedScrollView that has no variables or observed data. mapBindings
 * finds five child views by id in slots 1 to 5 and the root in slot 0. The constructor passes them
 * on to VinCastsBinding. The dirty flags only mark that a bind is pending, and executeBindings
 * clears them.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class VinCastsBindingImpl extends VinCastsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The slot numbers match the constructor casts. For example, R.id.tv_guest maps to slot 3,
    // which becomes guestButton, and R.id.tv_sso maps to slot 5, which becomes ssoButton.
    sViewsWithIds.put(R.id.iv_vin_casts_t, 1);
    sViewsWithIds.put(R.id.iv_vin_casts_c, 2);
    sViewsWithIds.put(R.id.tv_guest, 3);
    sViewsWithIds.put(R.id.iv_vin_casts_b, 4);
    sViewsWithIds.put(R.id.tv_sso, 5);
  }

  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;

  private long mDirtyFlags = -1L;

  public VinCastsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots cover the root plus the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private VinCastsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[2],
        (android.widget.ImageView) bindings[1], (android.widget.Button) bindings[3], (android.widget.Button) bindings[5]
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Only the root was found by tag, so only its tag is cleared.
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
      // The only bit used. It keeps hasPendingBindings true until executeBindings runs.
      mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables; as the data binding compiler writes it, this reports true.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field can ask for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flags is the whole bind; no view is changed.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
