/*
 * Declares the binding for the sign-up screen. It exposes the sign-up button, email and password
 * fields, progress bar and title bar as public fields, and holds a bindable SignUpViewModel that a
 * concrete subclass receives through setViewModel. The logo image and logo text are passed to the
 * constructor but not stored.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.ui.signup.SignUpViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class SignUpActivityBinding extends ViewDataBinding {

  /**
   * Final and NonNull, so each of these views must be supplied once, by the subclass constructor.
   */
  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Read by the subclass on every binding pass and by its text listeners, so replacing it
   * redirects both directions of the form binding.
   */
  @Bindable
  protected SignUpViewModel mViewModel;

  protected SignUpActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSignUp, EditText etEmail, EditText etPassword, ImageView ivLogo,
      ProgressBar pbLoading, TitleBar titleBar, TextView tvLogo) {
    // Only the component, root and local field count go to the base class; the kept views are then
    // assigned by position.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignUp = btnSignUp;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.pbLoading = pbLoading;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable SignUpViewModel viewModel);
}
