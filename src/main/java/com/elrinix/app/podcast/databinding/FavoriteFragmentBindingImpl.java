/*
 * Attaches the favorites screen layout (empty-state view, title bar, favorites RecyclerView and
 * progress bar) to the view fields of FavoriteListBinding, without binding any data. A
 * FavoritePresenter can be passed as the viewModel variable, but setViewModel discards it. The
 * only binding pass, queued by invalidateAll in the constructor, clears dirtyFlags and leaves
 * every view as inflated.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.favorite.FavoritePresenter;
import com.elrinix.app.podcast.widget.TitleBar;

public class FavoriteFragmentBindingImpl extends FavoriteListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped slots 2 to 5 in the 6-slot array; slot 0 is the root LinearLayout and slot 1
        // the inner RelativeLayout, which is found by its tag rather than by an id.
        sViewsWithIds.put(R.id.layout_empty, 2);
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.rv_favorite, 4);
        sViewsWithIds.put(R.id.pb_loading, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLinear;
    @NonNull
    private final RelativeLayout rootRelative;

    private long dirtyFlags = -1L;
    public FavoriteFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 6 covers slot 0 through slot 5 as listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FavoriteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: empty view 2, progress
        // bar 5, list 4, title bar 3.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (ProgressBar) bindings[5]
            , (RecyclerView) bindings[4]
            , (TitleBar) bindings[3]
            );
        this.rootLinear = (LinearLayout) bindings[0];
        // Clears the tags of both layouts that were found through their tags, once they are held
        // in fields.
        this.rootLinear.setTag(null);
        this.rootRelative = (RelativeLayout) bindings[1];
        this.rootRelative.setTag(null);
        setRootTag(root);
        // Queues the single pass this binding ever needs; dirtyFlags becomes 2L until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit remains, which is true only between construction and
        // the first pass.
        synchronized (this) {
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
        // Only BR.viewModel is accepted; other ids return false and touch nothing.
        if (BR.viewModel == variableId) {
            setViewModel((FavoritePresenter) variable);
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
    public void setViewModel(@Nullable FavoritePresenter ViewModel) {
    }

    @Override
    protected void executeBindings() {
        // Resets the flags so hasPendingBindings turns false; no view is changed.
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
}
