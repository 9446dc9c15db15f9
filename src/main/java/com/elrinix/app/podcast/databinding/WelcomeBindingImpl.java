/*
 * Connects the welcome layout's views to WelcomeBinding without binding any data. The constructor
 * maps the views once, and each later pass through executeBindings only clears the pending flag.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class WelcomeBindingImpl extends WelcomeBinding  {

  @Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
private static final SparseIntArray sViewsWithIds = new SparseIntArray();
         static {
    // Six named views take slots 1 to 6, and slot 0 is the root scroll view.
    sViewsWithIds.put(R.id.iv_logo, 1);

    sViewsWithIds.put(R.id.tv_app_name, 2);

    sViewsWithIds.put(R.id.btn_email_login, 3);

    sViewsWithIds.put(R.id.tv_login_txt_oxford, 4);

    sViewsWithIds.put(R.id.tv_register_txt_oxford, 5);

    sViewsWithIds.put(R.id.left_btn, 6);

  }


  /**
   * Starts at -1 so the binding counts as pending until invalidateAll narrows the flags to 0x1.
   */
  private long dirtyFlags = -1;

  public WelcomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at 0 plus the six named views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private WelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,  Object[] bindings) {
    // The argument order differs from the slot order. For example, slot 3, btn_email_login, is the
    // first argument and becomes emailLoginButton.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[3]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.ImageButton) bindings[6]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[5]
);
    this.scrollView = (android.widget.ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit used. It keeps hasPendingBindings true until the next
        // executeBindings.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if (dirtyFlags != 0) {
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
    // The local field count is 0, so no observed field is registered. Returning false means no
    // rebind is scheduled.
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The only work a pass does is resetting the flags, which marks the binding as up to date.
        this.dirtyFlags = 0;
    }
  }

  @NonNull
  private final ScrollView scrollView;
}
