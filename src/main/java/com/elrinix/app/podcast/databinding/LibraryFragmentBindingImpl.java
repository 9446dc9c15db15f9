/*
 * Fills LibraryFragmentBinding from the library layout's root ConstraintLayout and twelve
 * id-mapped views, with no data expressions. A FollowingViewModel can be passed as the presenter
 * variable, but setPresenter discards it. The constructor's invalidateAll queues one pass, and
 * executeBindings only clears dirtyFlags, so every view keeps its inflated state.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.biz.FollowingViewModel;

public class LibraryFragmentBindingImpl extends LibraryFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the 13-slot bindings array. Slots run 1 to 12 in layout
        // order from the playlist menu down to the progress bar; slot 0 is the root.
        sViewsWithIds.put(R.id.playlist_menu, 1);
        sViewsWithIds.put(R.id.divider_line_0, 2);
        sViewsWithIds.put(R.id.like_menu, 3);
        sViewsWithIds.put(R.id.divider_line1, 4);
        sViewsWithIds.put(R.id.history_menu, 5);
        sViewsWithIds.put(R.id.divider_line2, 6);
        sViewsWithIds.put(R.id.ll_following, 7);
        sViewsWithIds.put(R.id.iv_following, 8);
        sViewsWithIds.put(R.id.tv_following_label, 9);
        sViewsWithIds.put(R.id.rv_following, 10);
        sViewsWithIds.put(R.id.tv_empty_hint, 11);
        sViewsWithIds.put(R.id.pb_loading, 12);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public LibraryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 is the root slot plus the twelve id-mapped slots listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LibraryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. The three dividers
        // come from slots 2, 4 and 6, then history 5, icon 8, like 3, following row 7, progress
        // bar 12, playlist 1, list 10, hint 11 and label 9. A wrong slot here would throw
        // ClassCastException or put a view in the wrong field.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (View) bindings[4]
            , (View) bindings[6]
            , (ListItemMenu) bindings[5]
            , (ImageView) bindings[8]
            , (ListItemMenu) bindings[3]
            , (LinearLayout) bindings[7]
            , (ProgressBar) bindings[12]
            , (ListItemMenu) bindings[1]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag after it has been located.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the only pass this binding runs: dirtyFlags becomes 2L until executeBindings
        // resets it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between construction and the first pass; no setter raises a flag afterwards.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.presenter is recognised; any other id returns false.
        if (BR.presenter == variableId) {
            setPresenter((FollowingViewModel) variable);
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
    public void setPresenter(@Nullable FollowingViewModel Presenter) {
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags so hasPendingBindings turns false.
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
}
