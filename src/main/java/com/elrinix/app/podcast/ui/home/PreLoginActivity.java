/*
 * Inflates activity_pre_login and maps its three buttons to the three ways in:
 * NavigationUtils.startLogin for email, SignUpActivity for a new account, and SSOLoginActivity for
 * single sign-on.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.LoginLandingBinding;
import com.elrinix.app.podcast.ui.signup.SignUpActivity;
import com.elrinix.app.podcast.utils.NavigationUtils;

/**
 * The default pre-login landing: email login, single sign-on, or sign up.
 */
public class PreLoginActivity extends BaseActivity {
    private LoginLandingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_pre_login is inflated into a LoginLandingBinding, whose button fields the three
        // listeners below use.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pre_login);
        // Nothing here finishes this screen after launching the next one.
        binding.emailLoginButton.setOnClickListener(v -> NavigationUtils.INSTANCE.startLogin(this));
        binding.signUpButton.setOnClickListener(v -> startActivity(new Intent(this, SignUpActivity.class)));
        binding.ssoLoginButton.setOnClickListener(v -> startActivity(new Intent(this, SSOLoginActivity.class)));
    }
}
