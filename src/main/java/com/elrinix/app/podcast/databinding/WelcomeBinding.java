/*
 * Exposes two views of the welcome screen, the email login button and the register text, to
 * calling code. The layout declares no bindable variables, so no setter is declared.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WelcomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView emailLoginButton;

  @NonNull
  public final TextView registerText;

  protected WelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emailLoginButton, ImageView logoImage, ImageButton leftBtn, TextView appNameText,
      TextView loginText, TextView registerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailLoginButton = emailLoginButton;
    this.registerText = registerText;
  }
}
