/*
 * Binds the email login form to an EmailLoginViewModel in both directions. Outward,
 * executeBindings copies the view model's email and password LiveData into the two inputs. It also
 * shows the progress bar while the loading LiveData is true and sets the login and refresh click
 * listeners. Inward, two text watchers write each edit back into the matching MutableLiveData.
 * Five dirty bits track what changed, each view update runs only under the mask of bits that
 * affect it, and a LiveData change reaches onFieldChange, sets its bit and leads to a new pass.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.EmailLoginViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public class LoginFormBindingImpl extends LoginFormBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without bound expressions to slots 6 to 14. Slots 0 to 5 hold the root and
     * the views tagged for binding.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The text watcher on accountInput calls this after each edit. It reads the text and pushes it
     * into the view model's email, and does nothing when the model or its email is null. If the
     * email is observed, the change comes back as a rebind where setText finds equal text and
     * skips it, so the edit does not loop.
     */
    private InverseBindingListener accountInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginFormBindingImpl.this.accountInput);
            EmailLoginViewModel ViewModel = LoginFormBindingImpl.this.mViewModel;
            boolean ViewModelJavaLangObjectNull = false;
            boolean ViewModelEmailNull = false;
            if (ViewModel != null) {
                ViewModelJavaLangObjectNull = true;
            }
            if (ViewModelJavaLangObjectNull) {
                MutableLiveData<String> ViewModelEmail = ViewModel.email;
                if (ViewModelEmail != null) {
                    ViewModelEmailNull = true;
                }
                if (ViewModelEmailNull) {
                    ViewModelEmail.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Works like the email listener above, but for passwordInput and the view model's password.
     */
    private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginFormBindingImpl.this.passwordInput);
            EmailLoginViewModel ViewModel = LoginFormBindingImpl.this.mViewModel;
            boolean ViewModelJavaLangObjectNull = false;
            boolean ViewModelPasswordNull = false;
            if (ViewModel != null) {
                ViewModelJavaLangObjectNull = true;
            }
            if (ViewModelJavaLangObjectNull) {
                MutableLiveData<String> ViewModelPassword = ViewModel.password;
                if (ViewModelPassword != null) {
                    ViewModelPasswordNull = true;
                }
                if (ViewModelPasswordNull) {
                    ViewModelPassword.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bit 1 is password, 2 loading, 4 email, 8 a new view model and 16 a full invalidation. The
     * masks below are 25 for password (16|8|1), 24 for listeners (16|8), 26 for loading (16|8|2),
     * 28 for email (16|8|4) and 31 for any bit.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.iv_logo, 7);
        sViewsWithIds.put(R.id.tv_logo, 8);
        sViewsWithIds.put(R.id.ll_edit_container, 9);
        sViewsWithIds.put(R.id.tv_forgot_pwd, 10);
        sViewsWithIds.put(R.id.tv_login_txt_oxford, 11);
        sViewsWithIds.put(R.id.tv_register_txt_oxford, 12);
        sViewsWithIds.put(R.id.tv_need_help_oxford, 13);
        sViewsWithIds.put(R.id.tv_email_txt_oxford, 14);
    }


    public LoginFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 slots are the 6 tagged views plus the 9 ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LoginFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 tells ViewDataBinding to reserve three local observable slots, which
        // updateLiveDataRegistration uses as ids 0, 1 and 2.
        super(bindingComponent, root, 3, (Button) bindings[3], (EditText) bindings[1], (EditText) bindings[2], (ImageView) bindings[7], (LinearLayout) bindings[9], (LinearLayout) bindings[4], (ProgressBar) bindings[5], (TitleBar) bindings[6], (TextView) bindings[14], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[8], (TextView) bindings[13], (TextView) bindings[12]);
        // Every bit is set until invalidateAll below narrows the flags to 16.
        this.mDirtyFlags = -1;
        this.loginButton.setTag(null);
        this.accountInput.setTag(null);
        this.passwordInput.setTag(null);
        this.registerLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingBar.setTag(null);
        setRootTag(root);
        // Schedules the first pass. That pass installs the text watchers, because only bit 16 does
        // that.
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
            // Bit 16 alone matches every mask, so a full pass re-reads all three LiveData and
            // reinstalls the watchers.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model variable is accepted. Any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((EmailLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registration order in executeBindings: 0 is password, 1 is loading and 2
        // is email.
        switch (localFieldId) {
            case 0:
                return onPasswordChanged((MutableLiveData) object, fieldId);
            case 1:
                return onLoadingChanged((MutableLiveData) object, fieldId);
            case 2:
                return onEmailChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onPasswordChanged(MutableLiveData<String> Password, int fieldId) {
        // LiveData changes arrive with field id 0. Any other id returns false, which schedules no
        // rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Bit 2 matches only mask 26, so the next pass recomputes just the progress bar's visibility.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> Loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 4 matches only mask 28, so the next pass re-reads the email into accountInput and leaves
     * the password and listeners as they are.
     */
    private boolean onEmailChanged(MutableLiveData<String> Email, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable EmailLoginViewModel ViewModel) {
        // The model is stored before its bit is set, so the next pass reads the new model. Bit 8
        // is in every mask except 16 alone, so values and listeners are refreshed while the
        // watchers stay in place.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the bits in one locked step means a change arriving during this
            // pass schedules another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        EmailLoginViewModel ViewModel = this.mViewModel;
        View.OnClickListener ViewModelGetLoginClickListenerAndroidViewViewOnClickListener;
        View.OnClickListener ViewModelGetRefreshClickListenerAndroidViewViewOnClickListener;
        String localEmailViewModelPasswordValueJavaLangString;
        String localEmailViewModelEmailValueJavaLangString;
        int loadingBarVisibility;
        // 31 covers all five bits. Each block inside recomputes only what its own mask selects.
        if ((31 & dirtyFlags) != 0) {
            if ((dirtyFlags & 25) != 0) {
                MutableLiveData<String> ViewModelPassword = null;
                if (ViewModel != null) {
                    ViewModelPassword = ViewModel.password;
                }
                // Registering under id 0 observes the new LiveData and drops any one observed
                // before, so swapping the view model moves the observer; passing null only
                // unregisters. Observing LiveData also requires a lifecycle owner set on the
                // binding.
                updateLiveDataRegistration(0, ViewModelPassword);
                if (ViewModelPassword != null) {
                    localEmailViewModelPasswordValueJavaLangString = (String) ViewModelPassword.getValue();
                } else {
                    localEmailViewModelPasswordValueJavaLangString = null;
                }
            } else {
                localEmailViewModelPasswordValueJavaLangString = null;
            }
            // A null view model yields null listeners, which clears the ones set earlier.
            if ((dirtyFlags & 24) != 0 && ViewModel != null) {
                ViewModelGetLoginClickListenerAndroidViewViewOnClickListener = ViewModel.getLoginClickListener();
                ViewModelGetRefreshClickListenerAndroidViewViewOnClickListener = ViewModel.getRefreshClickListener();
            } else {
                ViewModelGetLoginClickListenerAndroidViewViewOnClickListener = null;
                ViewModelGetRefreshClickListenerAndroidViewViewOnClickListener = null;
            }
            if ((dirtyFlags & 26) != 0) {
                LiveData ViewModelLoading = null;
                if (ViewModel != null) {
                    ViewModelLoading = ViewModel.getLoading();
                }
                updateLiveDataRegistration(1, ViewModelLoading);
                // safeUnbox turns a null model, LiveData or value into false. The bar is therefore
                // GONE (8) unless loading is true, and true gives VISIBLE (0).
                boolean loadingParseBooleanLoadingValueBoolean = ViewDataBinding.safeUnbox(ViewModelLoading != null ? (Boolean) ViewModelLoading.getValue() : null);
                if ((dirtyFlags & 26) != 0) {
                    if (loadingParseBooleanLoadingValueBoolean) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                if (loadingParseBooleanLoadingValueBoolean) {
                    loadingBarVisibility = 0;
                } else {
                    loadingBarVisibility = 8;
                }
            } else {
                // Reached only when mask 26 misses, and then the visibility write below is skipped
                // as well.
                loadingBarVisibility = 0;
            }
            if ((dirtyFlags & 28) != 0) {
                MutableLiveData<String> ViewModelEmail = null;
                if (ViewModel != null) {
                    ViewModelEmail = ViewModel.email;
                }
                updateLiveDataRegistration(2, ViewModelEmail);
                if (ViewModelEmail != null) {
                    localEmailViewModelEmailValueJavaLangString = (String) ViewModelEmail.getValue();
                } else {
                    localEmailViewModelEmailValueJavaLangString = null;
                }
            } else {
                localEmailViewModelEmailValueJavaLangString = null;
            }
        } else {
            ViewModelGetLoginClickListenerAndroidViewViewOnClickListener = null;
            ViewModelGetRefreshClickListenerAndroidViewViewOnClickListener = null;
            localEmailViewModelPasswordValueJavaLangString = null;
            localEmailViewModelEmailValueJavaLangString = null;
            loadingBarVisibility = 0;
        }
        if ((dirtyFlags & 24) != 0) {
            this.loginButton.setOnClickListener(ViewModelGetLoginClickListenerAndroidViewViewOnClickListener);
            this.registerLayout.setOnClickListener(ViewModelGetRefreshClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 28) != 0) {
            // TextViewBindingAdapter.setText returns early when the contents already match.
            // Echoing a typed value back therefore leaves the input, and its cursor, untouched.
            TextViewBindingAdapter.setText(this.accountInput, localEmailViewModelEmailValueJavaLangString);
        }
        // Watchers are added only on a full invalidation, not on every change. Example: typing "a"
        // sets the email, and bit 4 leads to a pass with flags 4 that re-reads the email and skips
        // this step.
        if ((16 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.accountInput, null, null, null, this.accountInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 25) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, localEmailViewModelPasswordValueJavaLangString);
        }
        if ((dirtyFlags & 26) != 0) {
            // Only bits 2, 8 or 16 reach here, so typing in either input never touches the
            // progress bar.
            this.loadingBar.setVisibility(loadingBarVisibility);
        }
    }
}
