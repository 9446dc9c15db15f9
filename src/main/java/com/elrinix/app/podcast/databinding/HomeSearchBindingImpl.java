/*
 * Binds an EmailLoginViewModel to the search screen. Calls such as setViewModel, LiveData change
 * callbacks and markDirtyAll set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes a snapshot of those bits, clears them, and refreshes only the views whose masks match the
 * snapshot. Three LiveData fields are observed under local ids 0, 1 and 2. The two text watchers
 * write user edits back into the email and password LiveData, which in turn marks those fields
 * dirty again.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LiveData;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.EmailLoginViewModel;

public class HomeSearchBindingImpl extends HomeSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to slots in the array that mapBindings fills. Slots 6 to 8 are found by id,
   * slots 1 to 5 by their layout tags, and slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 6);
    sViewsWithIds.put(R.id.iv_logo, 7);
    sViewsWithIds.put(R.id.tv_logo, 8);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // Inverse Binding Event Handlers
  private androidx.databinding.InverseBindingListener keywordWatcher =
      new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          // writes the edited text back into viewModel.email
          java.lang.String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(keywordInput);
          EmailLoginViewModel viewModel = mViewModel;
          boolean viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = viewModel.email;
            boolean viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
            if (viewModelEmailJavaLangObjectNull) {
              viewModelEmail.setValue(((java.lang.String) value));
            }
          }
        }
      };
  /**
   * Works like keywordWatcher but copies urlInput into viewModel.password. That change sets bit
   * 0x1 on the next LiveData callback.
   */
  private androidx.databinding.InverseBindingListener urlWatcher =
      new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          // writes the edited text back into viewModel.password
          java.lang.String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(urlInput);
          EmailLoginViewModel viewModel = mViewModel;
          boolean viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = viewModel.password;
            boolean viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
            if (viewModelPasswordJavaLangObjectNull) {
              viewModelPassword.setValue(((java.lang.String) value));
            }
          }
        }
      };

  /**
   * Starts with every bit set. The constructor's markDirtyAll then replaces that with exactly 0x10
   * before the first bind.
   */
  private long mDirtyFlags = -1L;

  public HomeSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks mapBindings for 9 slots, which covers indices 0 to 8 from the tags and the
    // sViewsWithIds table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private HomeSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The value 3 reserves three LiveData listener slots, matching the local ids handled in
    // onFieldChange. The array indices decide which view lands in which field: slot 3 becomes
    // confirmButton, slot 1 keywordInput, slot 2 urlInput, slot 5 loadingProgress, slot 6 titleBar
    // and slot 4 hintText.
    super(bindingComponent, root, 3, (android.widget.Button) bindings[3], (android.widget.EditText) bindings[1],
        (android.widget.EditText) bindings[2], (android.widget.ImageView) bindings[7], (android.widget.ProgressBar) bindings[5]
        , (com.elrinix.app.podcast.widget.TitleBar) bindings[6], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[8]
        );
    // Removes the tags that mapBindings used to locate these views, so the views no longer carry
    // them.
    this.confirmButton.setTag(null);
    this.keywordInput.setTag(null);
    this.urlInput.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.loadingProgress.setTag(null);
    this.hintText.setTag(null);
    setRootTag(root);
    markDirtyAll();
  }

  /**
   * Assigns the value instead of OR-ing it, which drops any pending partial bits. That is harmless
   * because 0x10 matches every mask in executeBindings.
   */
  public void markDirtyAll() {
    synchronized(this) {
      // Bit 0x10 is the only bit that installs the text watchers.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit left over from a change callback, setViewModel or markDirtyAll counts as pending.
      // executeBindings resets the field to zero.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable EmailLoginViewModel ViewModel) {
    // Stores the model before marking bit 0x8. The next executeBindings then reads the new model
    // and re-registers all three LiveData listeners against it, or against null if the model is
    // null.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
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
    // Each case number must match the id passed to updateLiveDataRegistration in executeBindings:
    // 0 for password, 1 for the loading LiveData and 2 for email. Any other id returns false and
    // sets no bit.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelLoginState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
    // Only a whole-value change, reported as BR._all, marks the field. A true return lets the base
    // class schedule a rebind.
    if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else {
      return false;
    }
  }
  private boolean onChangeViewModelLoginState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoginState, int fieldId) {
    if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else {
      return false;
    }
  }
  private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
    if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock. A change that arrives during the bind sets fresh
    // bits and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelPasswordD = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
    boolean viewModelLoginStateD = false;
    int viewModelLoginStateViewVISIBLEViewGONE = 0;
    LiveData<java.lang.Boolean> viewModelLoginState = null;
    java.lang.String viewModelEmailD = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
    android.view.View.OnClickListener viewModelRefreshClickListener = null;
    android.view.View.OnClickListener viewModelLoginClickListener = null;
    com.elrinix.app.podcast.ui.home.EmailLoginViewModel viewModel = mViewModel;

    // 0x1f covers bits 0 to 4. With only bit 5 or 6 set, nothing is read.
    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x19 is password, viewModel or all. For example, after setViewModel alone the snapshot is
      // 0x8, and 0x8 & 0x19 is nonzero, so the password is read again.
      if ((dirtyFlags & 0x19L) != 0) {
        if (viewModel != null) {
          // read viewModel.password
          viewModelPassword = viewModel.password;
        }
        // Must run even when viewModelPassword is null, so that a listener on the previous model's
        // LiveData is released.
        updateLiveDataRegistration(0, viewModelPassword);

        if (viewModelPassword != null) {
          // read viewModel.password.getValue()
          viewModelPasswordD = viewModelPassword.getValue();
        }
      }
      // 0x18 is viewModel or all. A change to only a LiveData value leaves the click listeners as
      // they are.
      if ((dirtyFlags & 0x18L) != 0) {
        if (viewModel != null) {
          // read viewModel.loginClickListener
          viewModelLoginClickListener = viewModel.getLoginClickListener();
          // read viewModel.refreshClickListener
          viewModelRefreshClickListener = viewModel.getRefreshClickListener();
        }
      }
      // 0x1a is bit 1, viewModel or all. The LiveData comes from getLoading() and is registered
      // under local id 1.
      if ((dirtyFlags & 0x1aL) != 0) {
        if (viewModel != null) {
          // read viewModel.loginState
          viewModelLoginState = viewModel.getLoading();
        }
        updateLiveDataRegistration(1, viewModelLoginState);

        // a missing loginState value counts as false
        viewModelLoginStateD = ViewDataBinding.safeUnbox(viewModelLoginState != null ? viewModelLoginState.getValue() : null);
        if((dirtyFlags & 0x1aL) != 0) {
          if(viewModelLoginStateD) {
            dirtyFlags |= 0x40L;
          }
          else {
            dirtyFlags |= 0x20L;
          }
        }

        // read viewModelLoginStateD ? View.VISIBLE : View.GONE
        viewModelLoginStateViewVISIBLEViewGONE = ((viewModelLoginStateD) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0x1c is email, viewModel or all. For example, an email change alone gives 0x4, which
      // refreshes only keywordInput's text.
      if ((dirtyFlags & 0x1cL) != 0) {
        if (viewModel != null) {
          // read viewModel.email
          viewModelEmail = viewModel.email;
        }
        updateLiveDataRegistration(2, viewModelEmail);

        if (viewModelEmail != null) {
          // read viewModel.email.getValue()
          viewModelEmailD = viewModelEmail.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x18L) != 0) {
      this.confirmButton.setOnClickListener(viewModelLoginClickListener);
      this.hintText.setOnClickListener(viewModelRefreshClickListener);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      // A null model or null email passes null to setText.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.keywordInput, viewModelEmailD);
    }
    // The watchers are attached only on a full rebind, which is bit 0x10 from markDirtyAll or
    // invalidateAll. setViewModel alone does not reattach them.
    if ((dirtyFlags & 0x10L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.keywordInput, null, null, null, keywordWatcher);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.urlInput, null, null, null, urlWatcher);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlInput, viewModelPasswordD);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      // If the LiveData value is true the progress bar is VISIBLE; a false or missing value makes
      // it GONE.
      this.loadingProgress.setVisibility(viewModelLoginStateViewVISIBLEViewGONE);
    }
  }

  /* flag mapping
        flag 0 (0x1L): viewModel.password
        flag 1 (0x2L): viewModel.loginState
        flag 2 (0x4L): viewModel.email
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): all bindings
        flag 5 (0x20L): viewModel.loginState is false
        flag 6 (0x40L): viewModel.loginState is true
    flag mapping end*/
}
