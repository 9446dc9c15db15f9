/*
 * Binds the splash layout, which declares no variables. Its work is mapping the root and four id'd
 * views into a five-slot array and keeping a single pending flag. The constructor casts slots 3,
 * 1, 4 and 2 into the parent's parameters in order, tags the root with this binding and requests a
 * first pass. executeBindings then only clears the flag, because there is nothing to write.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class SplashBindingImpl extends SplashBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        // These slot numbers must match the casts in the private constructor; slot 0 is the
        // ConstraintLayout root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_logo, 1);
        viewsWithIds.put(R.id.tv_app_name, 2);
        viewsWithIds.put(R.id.btn_sso_login, 3);
        viewsWithIds.put(R.id.pb_loading, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 until markAllDirty narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    public SplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private SplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The casts follow the parent's parameter order, not the slot
        // numbers, so the button in slot 3 comes first.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // Any non-zero value keeps hasPendingBindings true until the pass runs.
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
        // Nothing is registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is the whole pass; afterwards hasPendingBindings
            // returns false.
            this.dirtyFlags = 0;
        }
    }
}
