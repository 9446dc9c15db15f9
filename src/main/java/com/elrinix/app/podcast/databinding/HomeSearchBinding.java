/*
 * Holds the view references and the EmailLoginViewModel variable for one screen. A subclass fills
 * the final view fields through the constructor and implements setViewModel. Once the model is
 * set, the subclass rebinds it to those views.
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

import com.elrinix.app.podcast.widget.TitleBar;
import com.elrinix.app.podcast.ui.home.EmailLoginViewModel;

public abstract class HomeSearchBinding extends ViewDataBinding {
  /**
   * Only subclasses write this field. HomeSearchBindingImpl reads it on every rebind and inside
   * its text watchers, so it stays null until setViewModel is called.
   */
  @Bindable
  protected EmailLoginViewModel mViewModel;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText keywordInput;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameter names do not match field names, so go by position. For example, etEmail is stored as
   * keywordInput, etPassword as urlInput, and tvForgetPwd as hintText.
   */
  protected HomeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogin, EditText etEmail, EditText etPassword, ImageView bgLogin,
      ProgressBar pbLogin, TitleBar titleBar, TextView tvForgetPwd, TextView tvTipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = btLogin;
    this.keywordInput = etEmail;
    this.urlInput = etPassword;
    this.loadingProgress = pbLogin;
    this.titleBar = titleBar;
    this.hintText = tvForgetPwd;
  }

  public abstract void setViewModel(@Nullable EmailLoginViewModel viewModel);
}
