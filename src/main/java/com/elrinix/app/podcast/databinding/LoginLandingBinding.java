/*
 * Holds typed handles for the login landing screen's email login, sign-up and SSO login buttons.
 * The layout binds no variables.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoginLandingBinding extends ViewDataBinding {
    @NonNull
    public final TextView emailLoginButton;
    @NonNull
    public final TextView signUpButton;
    @NonNull
    public final TextView ssoLoginButton;
    /**
     * Keeps the three button views as fields. The int goes unchanged to ViewDataBinding.
     */
    protected LoginLandingBinding(Object obj, View view, int i, TextView textView, TextView textView2, TextView textView3, ImageView imageView, ProgressBar progressBar, TextView textView4, View view2) {
        super(obj, view, i);
        this.emailLoginButton = textView;
        this.signUpButton = textView2;
        this.ssoLoginButton = textView3;
    }
}
