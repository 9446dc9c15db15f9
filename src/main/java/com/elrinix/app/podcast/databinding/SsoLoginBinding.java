/*
 * Declares a sign-in layout and exposes the sign-in button and guest login text as final fields;
 * the logo view is passed in but not kept.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SsoLoginBinding extends ViewDataBinding {

    @NonNull
    public final Button ssoLoginButton;
    @NonNull
    public final TextView guestLoginView;

    /**
     * Arguments map by position: the Button becomes ssoLoginButton and the TextView becomes
     * guestLoginView.
     */
    protected SsoLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button ssoLoginButton1, TextView guestLogin, ImageView logo) {
        super(_bindingComponent, _root, _localFieldCount);
        ssoLoginButton = ssoLoginButton1;
        guestLoginView = guestLogin;
    }



}
