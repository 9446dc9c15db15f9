/*
 * Declares a splash layout with a logo, app name, loading bar and sign-in button; only the button
 * is kept as a field for callers.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SplashBinding extends ViewDataBinding {
  @NonNull
  public final TextView ssoLoginButton;

  /**
   * The logo, pbLoading and appName parameters are accepted but not stored, so those views cannot
   * be reached through this binding.
   */
  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ssoLoginButton1, ImageView logo, ProgressBar pbLoading, TextView appName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ssoLoginButton = ssoLoginButton1;
  }
}
