/*
 * Binds the organization search layout without variables or observed data. mapBindings finds the
 * five child views by id in slots 1 to 5 and the root ConstraintLayout in slot 0. The dirty flags
 * only track whether a bind is pending, and executeBindings just clears them.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class OrganizationSearchBindingImpl extends OrganizationSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot order matters for the constructor casts. For example, R.id.btn_next maps to slot 3,
    // which becomes nextButton, and R.id.btn_skip maps to slot 4, which becomes skipButton.
    sViewsWithIds.put(R.id.act_organization, 1);
    sViewsWithIds.put(R.id.iv_clear_query_text, 2);
    sViewsWithIds.put(R.id.btn_next, 3);
    sViewsWithIds.put(R.id.btn_skip, 4);
    sViewsWithIds.put(R.id.pb_loading, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public OrganizationSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots cover the root plus the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private OrganizationSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AutoCompleteTextView) bindings[1], (android.widget.Button) bindings[3],
        (android.widget.TextView) bindings[4], (android.widget.ImageView) bindings[2], (android.widget.ProgressBar) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Only the root was found by tag, so it is the only tag cleared here.
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables; as the data binding compiler writes it, this reports true.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are registered, since the local field count is 0, so no change can trigger a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
