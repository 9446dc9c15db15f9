/*
 * Binds the forgot-password form to a ForgetPasswordViewModel. The model's loading LiveData
 * disables the content layout and shows the progress bar, and its email fills the email field.
 * Edits to that field flow back through an inverse listener into setEmail. State moves through one
 * dirtyFlags bitmask: setViewModel, LiveData changes and markAllDirty set bits under the object
 * lock, and executeBindings snapshots and clears the mask, then updates only the views whose bits
 * were set. Until a view model is supplied through setViewModel or setVariable, every derived
 * value is null or false.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LiveData;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.widget.TitleBar;
import androidx.lifecycle.MutableLiveData;

public class ForgetPwdFragmentBindingImpl extends ForgetPasswordActivityBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 4 to 7 are views reached by id. The email field, content layout and progress bar
        // take slots 1 to 3, which are not in this id map, and slot 0 is the root.
        viewsWithIds.put(R.id.title_bar, 4);
        viewsWithIds.put(R.id.tv_logo, 5);
        viewsWithIds.put(R.id.ll_email, 6);
        viewsWithIds.put(R.id.btn_login, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private InverseBindingListener emailChangedListener = new InverseBindingListener() {
        // Runs when the email text changes; the watcher that calls it is installed in
        // executeBindings on the full pass. It copies the current text into the view model.
        @Override
        public void onChange() {
            // current text of etEmail, written back into the view model
            String emailInString = TextViewBindingAdapter.getTextString(etEmail);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.elrinix.app.podcast.ui.forgetpwd.ForgetPasswordViewModel viewModel = ForgetPwdFragmentBindingImpl.this.viewModel;

            // With no view model set, the edit is not stored anywhere, and the field simply keeps
            // the typed text.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setEmail(emailInString);
            }
        }
    };
    /**
     * -1 until markAllDirty sets 0x8. Bit 0x1 is a change in the LiveData registered in slot 0,
     * 0x2 a change in slot 1, 0x4 a new view model and 0x8 the full rebind.
     */
    private long dirtyFlags = -1;
    public ForgetPwdFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private ForgetPwdFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slots 0 and 1, for the two LiveData registrations made in
        // executeBindings.
        super(bindingComponent, root, 2
            , (TextView) bindings[7]
            , (EditText) bindings[1]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[2]
            , (ProgressBar) bindings[3]
            , (TitleBar) bindings[4]
            , (TextView) bindings[5]
            );
        this.etEmail.setTag(null);
        this.layoutContent.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pbLoading.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // 0x8 alone marks a full rebind. The masks in executeBindings (0xd, 0xe, 0xc and 0x8)
            // all include it, so every view is refreshed and the text watcher is installed.
            dirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Any other variable id returns false, so the caller can tell that this layout does not
        // accept it.
        if (BR.viewModel == variableId) {
            setViewModel((com.elrinix.app.podcast.ui.forgetpwd.ForgetPasswordViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Each slot's handler ORs
        // its own bit and returns true, which makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onErrorChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData update delivers, sets 0x1. Because 0x1
        // lies only in mask 0xd, just the content layout's enabled state is recomputed.
        switch (fieldId) {
            case 0: {
                // any property changed
                synchronized(this) {
                        this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onErrorChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Sets 0x2, which lies only in mask 0xe, so just the progress bar's visibility is
        // recomputed.
        switch (fieldId) {
            case 0: {
                // any property changed
                synchronized(this) {
                        this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.elrinix.app.podcast.ui.forgetpwd.ForgetPasswordViewModel ViewModel) {
        // The model is assigned before the flag is set, so the scheduled pass reads the new model.
        // Bit 0x4 is in masks 0xd, 0xe and 0xc, so every value derived from the model is
        // recalculated.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock. Bits set while the views are updating stay
            // in the field and lead to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.elrinix.app.podcast.ui.forgetpwd.ForgetPasswordViewModel viewModel = this.viewModel;
        java.lang.String viewModelGetEmail = null;
        android.view.View.OnClickListener viewModelGetOnLoginButtonClick = null;
        boolean layoutContentEnabled = false;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        LiveData<java.lang.Boolean> viewModelLoading = null;
        LiveData<java.lang.Boolean> viewModelLoadingForProgress = null;
        boolean viewModelLoadingGetValue = false;

        // 0xf covers every input bit, and the nested masks split the work: 0xd (slot 0, model,
        // full) covers the enabled state, 0xe (slot 1, model, full) the progress bar, and 0xc
        // (model, full) the email text and click listener.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewModel.loading
                viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
                // Registers or replaces the slot-0 observer. Passing null when there is no model
                // drops it, so an old model's LiveData stops marking this binding.
                updateLiveDataRegistration(0, viewModelLoading);
                // read !viewModel.loading.getValue()
                layoutContentEnabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null));
            }
            // Reads getLoading again and registers it in slot 1, whose bit drives only the
            // progress bar. Example: a null model or a LiveData holding null unboxes to false,
            // which gives View.GONE; true gives View.VISIBLE.
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.loading
                viewModelLoadingForProgress = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(1, viewModelLoadingForProgress);
                // read viewModel.loading.getValue()
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingForProgress != null ? viewModelLoadingForProgress.getValue() : null);

                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelLoadingGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read viewModel.loading.getValue() ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewGONE = (viewModelLoadingGetValue) ? (View.VISIBLE) : (View.GONE);
            }
            // With no model, the email stays null and the listener stays null, so the field is
            // cleared and the layout's click handler is removed.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getOnLoginButtonClick()
                        viewModelGetOnLoginButtonClick = viewModel.getOnLoginButtonClick();
                        // read viewModel.getEmail()
                        viewModelGetEmail = viewModel.getEmail();
                    }
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // The binding adapter's setText skips the write when the text already matches, which
            // keeps the inverse listener from echoing the same value back.
            TextViewBindingAdapter.setText(this.etEmail, viewModelGetEmail);
            this.layoutContent.setOnClickListener(viewModelGetOnLoginButtonClick);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Installed only on the full pass (0x8), with emailChangedListener notified on each
            // text change; the before, on and after callbacks are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.etEmail, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, emailChangedListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: loading true gives enabled false, so the content layout ignores input while
            // work runs. Loading null counts as false, so the layout stays enabled.
            this.layoutContent.setEnabled(layoutContentEnabled);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.pbLoading.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
    }
}
