/*
 * Inflates activity_pro_pre_login with three actions: leftBtn finishes the screen, btnEmailLogin
 * goes through NavigationUtils.startLogin, and btnSsoLogin opens SSOLoginActivity.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.LoginBinding;
import com.elrinix.app.podcast.utils.NavigationUtils;

/**
 * Pre-login landing of release builds: email login (ProLoginActivity through startLogin) or single
 * sign-on.
 */
public class ProPreLoginActivity extends BaseActivity {
    private LoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pro_pre_login);
        // Only leftBtn finishes this screen; the other two start the next screen and leave this
        // one in place.
        binding.leftBtn.setOnClickListener(v -> finish());
        binding.btnEmailLogin.setOnClickListener(v -> NavigationUtils.INSTANCE.startLogin(this));
        binding.btnSsoLogin.setOnClickListener(v -> startActivity(new Intent(this, SSOLoginActivity.class)));
    }
}
