/*
 * Connects the login landing layout to its view fields without binding any data. Views are located
 * once when the binding is created, and a binding pass only clears the single dirty bit. Screens
 * attach listeners and set visibility through the fields themselves.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class LoginLandingBindingImpl extends LoginLandingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.iv_logo, 1);
        sViewsWithIds.put(R.id.tv_app_name, 2);
        sViewsWithIds.put(R.id.btn_sso_login, 3);
        sViewsWithIds.put(R.id.btn_sign_up, 4);
        sViewsWithIds.put(R.id.v_signup_login_divider, 5);
        sViewsWithIds.put(R.id.btn_email_login, 6);
        sViewsWithIds.put(R.id.pb_loading, 7);
    }


    public LoginLandingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the constructor's parameter order; for example, slot 6
        // (btn_email_login) becomes emailLoginButton.
        super(bindingComponent, root, 0, (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[3], (ImageView) bindings[1], (ProgressBar) bindings[7], (TextView) bindings[2], (View) bindings[5]);
        this.mDirtyFlags = -1;
        // Only the root carries a binding tag to clear here, because the other views were matched
        // by id.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. It makes hasPendingBindings report true until the next pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables; as the data binding compiler writes it, this reports true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, and clearing the flag makes hasPendingBindings return false
        // afterward.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
