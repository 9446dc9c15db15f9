/*
 * Abstract holder for a screen with two buttons, guestButton and ssoButton, which
 * VinCastsBindingImpl fills.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VinCastsBinding extends ViewDataBinding {
  @NonNull
  public final Button guestButton;

  @NonNull
  public final Button ssoButton;

  /**
   * Only the two Button parameters are stored.
   */
  protected VinCastsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivVinCastsB, ImageView ivVinCastsC, ImageView ivVinCastsT, Button guestButton,
      Button ssoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guestButton = guestButton;
    this.ssoButton = ssoButton;
  }
}
