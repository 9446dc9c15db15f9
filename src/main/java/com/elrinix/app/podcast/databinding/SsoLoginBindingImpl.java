/*
 * Binds the sign-in layout, which declares no variables. The constructor maps the root and three
 * id'd views into a four-slot array, passes the button, guest text and logo to the parent, tags
 * the root and requests one pass. Pending state is a single flag that markAllDirty sets and
 * executeBindings clears, with no view writes in between. No click listeners or values are set on
 * any view here.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class SsoLoginBindingImpl extends SsoLoginBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        // Slots 1 to 3 are reached by id; slot 0 is the ConstraintLayout root, cast in the private
        // constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_logo, 1);
        viewsWithIds.put(R.id.btn_sso_login, 2);
        viewsWithIds.put(R.id.guest_login, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 until markAllDirty sets 0x1.
     */
    private long dirtyFlags = -1;
    public SsoLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private SsoLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Slot 2 is the Button and slot 3 the guest TextView, matching the
        // id map above.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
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
            // Single flag; hasPendingBindings reports true until executeBindings runs.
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
        // No registrations exist, so field changes never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because the layout has no expressions to evaluate.
            this.dirtyFlags = 0;
        }
    }
}
