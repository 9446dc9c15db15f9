/*
 * Declares the binding for the login screen, exposing the email and SSO login buttons, logo, left
 * button and app name as public fields for the screen code to wire up. The layout has no
 * variables, so the class declares no setter.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnEmailLogin;

  @NonNull
  public final TextView btnSsoLogin;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageButton leftBtn;

  @NonNull
  public final TextView tvAppName;

  /**
   * Each view argument is assigned by position, so a subclass must pass them in this exact order.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnEmailLogin, TextView btnSsoLogin, ImageView ivLogo, ImageButton leftBtn,
      TextView tvAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmailLogin = btnEmailLogin;
    this.btnSsoLogin = btnSsoLogin;
    this.ivLogo = ivLogo;
    this.leftBtn = leftBtn;
    this.tvAppName = tvAppName;
  }
}
