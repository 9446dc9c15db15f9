/*
 * Binds the email login form to an EmailLoginViewModel in both directions. executeBindings reads
 * the model's email, password and loading LiveData, subscribes to each, and writes the text, the
 * progress bar visibility and two click listeners. Text watchers installed on the first pass push
 * edits back into the email and password LiveData. A long of dirty bits records what changed: 0x1
 * password, 0x2 loading, 0x4 email, 0x8 the model object, 0x10 a full invalidate. Each flag access
 * locks this, so setters and change callbacks cannot interleave with the read-and-clear at the
 * start of executeBindings.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.EmailLoginViewModel;

public class LoginBindingImpl2 extends LoginBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take slots 6 to 10. Slots 0 to 5 come from the
        // layout's tagged views, and the constructor casts every slot back to its view type.
        sViewsWithIds.put(R.id.iv_logo, 6);
        sViewsWithIds.put(R.id.tv_login_txt_oxford, 7);
        sViewsWithIds.put(R.id.tv_register_txt_oxford, 8);
        sViewsWithIds.put(R.id.tv_need_help_oxford, 9);
        sViewsWithIds.put(R.id.tv_email_txt_oxford, 10);
    }

    /**
     * The root view from slot 0, held so that its tag can be cleared.
     */
    @NonNull
    private final ScrollView scrollView;

    // Pushes the edited email text back into the view model
    private InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after each text change. Storing the text in viewModel.email makes onChangeEmail
            // set bit 0x4, and the next pass writes the same string back.
            // TextViewBindingAdapter.setText skips unchanged text, which stops that round trip
            // from repeating.
            String email = androidx
                    .databinding
                    .adapters
                    .TextViewBindingAdapter
                    .getTextString(emailInput);

            final EmailLoginViewModel viewModel = LoginBindingImpl2.this.viewModel;

            // With no view model, or with a null email LiveData, the edit is dropped instead of
            // stored.
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> email_ = viewModel.email;
                if (email_ != null) {
                    email_.setValue(email);
                }
            }
        }
    };

    // Pushes the edited password text back into the view model
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Mirrors emailWatcher for the password input, writing into viewModel.password so that
            // onChangePassword sets bit 0x1.
            String password = androidx
                    .databinding
                    .adapters
                    .TextViewBindingAdapter
                    .getTextString(passwordInput);

            EmailLoginViewModel viewModel = LoginBindingImpl2.this.viewModel;

            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> pw = viewModel.password;
                if (pw != null) {
                    pw.setValue(password);
                }
            }
        }
    };
    /**
     * Starts at -1 so the binding counts as pending until invalidateAll narrows the flags to 0x10.
     */
    private long dirtyFlags = -1;

    public LoginBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: indices 0 to 5 for tagged views, plus the five named ids at 6 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: 0 password, 1 loading, 2 email. These indices must match
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[3]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
        );
        this.loginButton.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.progressBar.setTag(null);
        this.helpText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings (0x1a, 0x19, 0x18, 0x1c, 0x10) includes 0x10.
            // So this single bit makes the first pass read everything and install both text
            // watchers.
            dirtyFlags = 0x10L;
        }
        requestRebind();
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

    @Override
    public void setViewModel(@Nullable EmailLoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is part of every mask except 0x10. A new model therefore re-reads and
            // re-subscribes all three LiveData and resets both click listeners, but does not
            // reinstall the watchers, which read the model only when they fire.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((EmailLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was passed to updateLiveDataRegistration. Returning true
        // tells the base class to schedule a rebind, and an unknown index returns false.
        switch (localFieldId) {
            case 0:
                return onChangePassword((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onChangeEmail((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmail(androidx.lifecycle.MutableLiveData<String> Email, int fieldId) {
        // Only fieldId 0 sets the email bit 0x4. Any other id marks nothing and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<Boolean> Loading, int fieldId) {
        // Same rule for the loading LiveData, setting bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePassword(androidx.lifecycle.MutableLiveData<String> Password, int fieldId) {
        // Same rule for the password LiveData, setting bit 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and triggers another pass, rather than being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String passwordPassword = null;
        EmailLoginViewModel viewModel = this.viewModel;
        int viewModelLoadingGoneViewGone = 0;
        android.view.View.OnClickListener viewModelLoginClickListener = null;
        java.lang.String viewModelEmailGet = null;
        boolean viewModelLoadingAndroidBooleanTrue = false;
        java.lang.Boolean viewModelLoadingGetBoolean = null;
        android.view.View.OnClickListener viewModelRefreshClickListener = null;

        // 0x1a means loading, model or full invalidate. Re-registering local field 1 with the
        // current LiveData moves the observer when the model changes, and passing null removes it.
        if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }

                updateLiveDataRegistration(1, viewModelLoading);

                // A missing model, a missing LiveData or a null value all leave the Boolean null.
                // safeUnbox turns that into false, so the progress bar is GONE; only true gives
                // VISIBLE.
                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGetBoolean = viewModelLoading.getValue();
                }

            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.get())
            viewModelLoadingAndroidBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetBoolean);
            // 0x40 and 0x20 record which visibility branch was taken, and are set only in the
            // local copy.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModelLoadingAndroidBooleanTrue) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.get()) ? View.VISIBLE : View.GONE
                viewModelLoadingGoneViewGone = ((viewModelLoadingAndroidBooleanTrue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x19 means password, model or full invalidate. This block repeats the loading pattern
        // with local field 0.
        if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelPassword = null;

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }

                updateLiveDataRegistration(0, viewModelPassword);

                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    passwordPassword = viewModelPassword.getValue();
                }
        }
        // The click listeners are plain getter results, not observed, so they are fetched only
        // when the model changes or on a full invalidate (0x18).
        if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLoginClickListener()
                    viewModelLoginClickListener = viewModel.getLoginClickListener();
                    // read viewModel.getRefreshClickListener()
                    viewModelRefreshClickListener = viewModel.getRefreshClickListener();
                }
        }
        // 0x1c means email, model or full invalidate, and uses local field 2.
        if ((dirtyFlags & 0x1cL) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelEmail = null;

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.email;
                }

                updateLiveDataRegistration(2, viewModelEmail);

                if (viewModelEmail != null) {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmail.getValue();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // With a null model both listeners are null, which clears any earlier click handling
            // on the button and the help text.
            this.loginButton.setOnClickListener(viewModelLoginClickListener);
            this.helpText.setOnClickListener(viewModelRefreshClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The watchers are attached only under 0x10, that is, on the first pass or after
            // invalidateAll, not on every model change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordWatcher);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, passwordPassword);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // For example, with flags 0x2 and loading holding Boolean.TRUE, the bar becomes
            // VISIBLE here; Boolean.FALSE or null hides it.
            this.progressBar.setVisibility(viewModelLoadingGoneViewGone);
        }
    }
}
