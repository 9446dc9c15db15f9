/*
 * Inflates activity_gt_pre_login through data binding and gives the screen one action: its
 * ssoLoginButton opens SSOLoginActivity.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.SplashBinding;

/**
 * Pre-login landing of the alternate variant: single sign-on only.
 */
public class GTPreLoginActivity extends BaseActivity {
    private SplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gt_pre_login);
        // No extras go with the Intent, and this screen is not finished, so it stays beneath the
        // sign-on screen in the task.
        binding.ssoLoginButton.setOnClickListener(v -> startActivity(new Intent(this, SSOLoginActivity.class)));
    }
}
