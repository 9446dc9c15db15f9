/*
 * Binds a HomePageResult.Category to a row layout by copying the category's name into
 * tvCategoryName. setCategory stores the model, raises bit 0x1 of dirtyFlags and asks for a
 * rebind, while invalidateAll raises bit 0x2. executeBindings later takes and clears the flags
 * under the lock and writes the text when either bit is set. Every read and write of dirtyFlags
 * happens inside synchronized(this), so a setter and a binding pass hand bits over without losing
 * any.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.HomePageResult;

public class CategoryItemBindingImpl extends CategoryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views found by id rather than by binding tag; the value is the view's slot in
        // the array built by mapBindings, here slot 2 for the indicator.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_top_title_indicator, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass; the
     * constructor then narrows it to 2L through invalidateAll.
     */
    private long dirtyFlags = -1L;
    public CategoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array: slot 0 is the root LinearLayout, slot 1 the name
        // TextView found by its tag, and slot 2 the indicator found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Once the views are in the array, the tags used to locate them are cleared.
        this.rootLayout.setTag(null);
        this.tvCategoryName.setTag(null);
        setRootTag(root);
        // Forces a first pass even if setCategory is never called; the name view then receives
        // null text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (BR.category == variableId) {
            setCategory((HomePageResult.Category) variable);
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
    public void setCategory(@Nullable HomePageResult.Category Category) {
        // The model is stored before the flag is raised, so the pass started by requestRebind
        // reads the new category.
        this.mCategory = Category;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock: a bit set by a setter while this pass runs survives
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomePageResult.Category category = mCategory;
        java.lang.String categoryName = null;

        // 0x3 covers both the setter bit and the invalidate bit. For example, after invalidateAll
        // the flags are 0x2, and 0x2 & 0x3 = 2, so the name is read and written.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null category leaves categoryName null, so the name view is cleared rather
                // than keeping a stale name.
                if (category != null) {
                    // read category.name
                    categoryName = category.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCategoryName, categoryName);
        }
    }
}
