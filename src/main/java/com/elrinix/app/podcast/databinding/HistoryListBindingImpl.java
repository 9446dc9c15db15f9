/*
 * Wires the history layout to HistoryListBinding. The constructor looks up the views once, passes
 * four of them to the base class and keeps the two container layouts itself. Its dirty-flag cycle
 * is minimal: invalidateAll sets one bit, executeBindings clears it, and no view property is
 * written from a model.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.history.HistoryViewModel;

public class HistoryListBindingImpl extends HistoryListBinding  {

  @Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
private static final SparseIntArray sViewsWithIds = new SparseIntArray();
         static {
    // Maps layout ids to slots in the bindings array, and each slot number must match the index
    // cast in the private constructor. For example, rv_history goes to slot 4, which becomes
    // historyList.
    sViewsWithIds.put(R.id.layout_empty, 2);

    sViewsWithIds.put(R.id.title_bar, 3);

    sViewsWithIds.put(R.id.rv_history, 4);

    sViewsWithIds.put(R.id.pb_loading, 5);

  }


  /**
   * Starts at -1, with all bits set, so the binding counts as pending even before the
   * constructor's invalidateAll narrows it to 0x2.
   */
  private long dirtyFlags = -1;

  public HistoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 and 1 are the root and content layouts, and 2 to 5 are the views listed in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private HistoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,  Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.view.View) bindings[2]
      , (android.widget.ProgressBar) bindings[5]
      , (androidx.recyclerview.widget.RecyclerView) bindings[4]
      , (com.elrinix.app.podcast.widget.TitleBar) bindings[3]
);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // The tag was needed only to locate the view while mapping, so it is cleared once the
    // reference is held.
    this.rootLayout.setTag(null);
    this.contentLayout = (android.widget.RelativeLayout) bindings[1];
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit this binding uses. Any nonzero value makes hasPendingBindings report
        // true until executeBindings runs.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if (dirtyFlags != 0) {
              return true;
          }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable HistoryViewModel viewModel) {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the viewModel variable id is accepted. Any other id returns false, so the caller learns
    // that the variable does not belong to this layout.
    if (BR.viewModel == variableId) {
      setViewModel((HistoryViewModel) variable);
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
    synchronized(this) {
        // Nothing is bound, so the pass only resets the flags; that reset is what lets
        // hasPendingBindings return false afterwards.
        this.dirtyFlags = 0;
    }
  }

  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final RelativeLayout contentLayout;
}
