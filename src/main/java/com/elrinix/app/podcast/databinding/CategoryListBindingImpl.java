/*
 * Binds the category list layout, which declares no variables, so its only work is locating views
 * and tracking one pending-rebind flag. The constructor maps the inflated tree into a three-slot
 * array and hands slot 2 to the parent as the list and slot 1 as the title bar. It then tags the
 * root and marks itself dirty, so a first pass is requested. When that pass runs, executeBindings
 * only clears the flag, because there are no values to write.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.widget.TitleBar;

public class CategoryListBindingImpl extends CategoryListBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        // Ids map to array slots for mapBindings: the title bar takes slot 1 and the recycler view
        // slot 2, while slot 0 is the ConstraintLayout root cast in the private constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_bar, 1);
        viewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so every bit reads as pending until the constructor's markAllDirty narrows it
     * to 0x1.
     */
    private long dirtyFlags = -1;
    public CategoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 3 entries, one per slot listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private CategoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since nothing in this layout watches observable data.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (TitleBar) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, before setRootTag records this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // 0x1 is the only flag here; any non-zero value makes hasPendingBindings report true
            // until executeBindings resets it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // dirtyFlags
            long dirtyFlagsJavaLangObjectnull = dirtyFlags;
            if (dirtyFlagsJavaLangObjectnull != 0) {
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
        // Nothing is registered, so no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push to the views; resetting the flag under the lock is what
            // ends the pending state.
            this.dirtyFlags = 0;
        }
    }
}
