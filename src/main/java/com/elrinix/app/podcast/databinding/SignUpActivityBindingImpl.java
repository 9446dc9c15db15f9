/*
 * Keeps a SignUpViewModel's email and password ObservableFields in sync with the two EditTexts in
 * both directions. From model to view, setViewModel and the field observers raise bits in
 * dirtyFlags, and executeBindings copies each changed field into its EditText, re-registering
 * observers on the fields the model currently returns. From view to model, two
 * InverseBindingListeners, attached as text watchers on a full pass, copy typed text back into the
 * fields. The bits are 0x1 password changed, 0x2 email changed, 0x4 model replaced and 0x8 full
 * pass, always accessed under synchronized(this).
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.signup.SignUpViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public class SignUpActivityBindingImpl extends SignUpActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2, the two EditTexts, have no id entry; they carry expressions and are found
        // by their binding tags instead.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.tv_logo, 5);
        sViewsWithIds.put(R.id.btn_sign_up, 6);
        sViewsWithIds.put(R.id.pb_loading, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etEmailListener = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of etEmail once executeBindings has attached this listener.
        // Writing into the field fires the email observer, and the following pass sets the same
        // text back, which the adapter leaves alone when the contents match.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // localize variables for thread safety
            // viewModel
            SignUpViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email
            androidx.databinding.ObservableField<String> viewModelEmail = null;
            // viewModel.email.set((java.lang.String) callbackArg_0)
            boolean viewModelEmailJavaLangObjectNull = false;

            // With no model, or a model whose email field is null, the typed text is dropped and
            // exists only in the EditText.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEmail = viewModel.getEmail();

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    viewModelEmail.set((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener etPasswordListener = new androidx.databinding.InverseBindingListener() {
        // Mirrors the email listener for etPassword and viewModel.password, with the same null
        // handling and the same round trip through the password observer.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // viewModel
            SignUpViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password
            androidx.databinding.ObservableField<String> viewModelPassword = null;
            // viewModel.password.set((java.lang.String) callbackArg_0)
            boolean viewModelPasswordJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    viewModelPassword.set((java.lang.String) callbackArg_0);
                }
            }
        }
    };

    /**
     * -1L sets every bit, so hasPendingBindings is true from construction; invalidateAll in the
     * constructor then replaces it with 8L.
     */
    private long dirtyFlags = -1L;
    public SignUpActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 root, 1 email, 2 password, 3 title bar, 4 logo image, 5 logo text, 6 sign-up
        // button, 7 progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SignUpActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable fields: registration slot 0 watches the password field and slot 1
        // the email field, matching the ids dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (Button) bindings[6]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (ImageView) bindings[4]
            , (ProgressBar) bindings[7]
            , (TitleBar) bindings[3]
            , (TextView) bindings[5]
            );
        // Clears the tags used to find the two EditTexts, now that they are held in fields.
        this.etEmail.setTag(null);
        this.etPassword.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // 8L is the full-pass bit. It is the only bit that attaches the text watchers, and it
            // also matches both the 0xd and 0xe masks, so both fields are read.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SignUpViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot passed to updateRegistration: 0 for password, 1
        // for email. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePassword((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeEmail((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmail(androidx.databinding.ObservableField<String> EmailGet, int fieldId) {
        // Property id 0 is the whole-value change that ObservableField.set reports. Any other id
        // leaves the flags alone and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassword(androidx.databinding.ObservableField<String> PasswordGet, int fieldId) {
        // Same rule as onChangeEmail, but raising bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SignUpViewModel ViewModel) {
        // The model is stored before bit 0x4 is raised, so the pass started by requestRebind reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes arriving while this pass runs set
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SignUpViewModel viewModel = mViewModel;
        java.lang.String viewModelEmailGet = null;
        java.lang.String viewModelPasswordGet = null;
        androidx.databinding.ObservableField<String> viewModelEmail = null;
        androidx.databinding.ObservableField<String> viewModelPassword = null;

        // 0xf matches any bit; when the flags are zero, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is password, model and full pass combined. For example, a password edit gives
            // 0x1; 0x1 & 0xd = 1, so the password is re-read, while 0x1 & 0xe = 0 leaves the email
            // untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                // Moves slot 0's observer to the current password field, or drops it when the
                // model or field is null. After that, edits to a previous model's field no longer
                // mark this binding dirty.
                updateRegistration(0, viewModelPassword);

                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            // 0xe is email, model and full pass combined. For example, after setViewModel the
            // flags are 0x4, which matches both masks, so both fields are read and both boxes are
            // rewritten.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                updateRegistration(1, viewModelEmail);

                if (viewModelEmail != null) {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
        }
        // A null model or email field yields null here, which clears the email box.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, viewModelEmailGet);
        }
        // Watchers are attached only on a full pass, that is at construction or after
        // invalidateAll. A new model keeps the existing listeners, and because they read
        // mViewModel each time they fire, they follow the new model.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, null, null, null, etEmailListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, etPasswordListener);
        }
        // Written last in the pass; the same null rule as the email applies, so a missing model
        // clears the password box.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordGet);
        }
    }
}
