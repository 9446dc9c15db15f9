/*
 * Declares the binding for the password-reset screen. It keeps the email field, content container,
 * progress bar and title bar as public fields for the screen code, and holds a bindable
 * ForgetPasswordViewModel that a concrete subclass receives through setViewModel. The constructor
 * takes seven views but stores only those four; the others stay reachable through the root view.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.ui.forgetpwd.ForgetPasswordViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class ForgetPasswordActivityBinding extends ViewDataBinding {

  /**
   * Final and NonNull, so a subclass must pass a real EditText here at construction.
   */
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Bindable, so observers of this binding can be notified when the model is replaced.
   */
  @Bindable
  protected ForgetPasswordViewModel viewModel;

  protected ForgetPasswordActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnGetResetUrl, EditText etEmail, LinearLayout llLogoContinaer,
      LinearLayout layoutContent, ProgressBar pbLoading, TitleBar titleBar, TextView tvForgetPwdLabel1) {
    // The base class receives only the component, root and local field count; each view is then
    // assigned to its field in turn.
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmail = etEmail;
    this.layoutContent = layoutContent;
    this.pbLoading = pbLoading;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable ForgetPasswordViewModel viewModel);
}
