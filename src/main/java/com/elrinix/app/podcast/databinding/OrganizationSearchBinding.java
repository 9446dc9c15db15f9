/*
 * Abstract holder for five view references on an organization lookup screen: an
 * AutoCompleteTextView input, next and skip controls, a clear-query image and a progress bar.
 * OrganizationSearchBindingImpl fills these fields.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OrganizationSearchBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView organizationInput;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final ImageView clearQueryButton;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Each parameter goes into the field with the same name. The subclass decides which mapped slot
   * feeds each one.
   */
  protected OrganizationSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView organizationInput, Button nextButton, TextView skipButton,
      ImageView clearQueryButton, ProgressBar loadingProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.organizationInput = organizationInput;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.clearQueryButton = clearQueryButton;
    this.loadingProgress = loadingProgress;
  }
}
