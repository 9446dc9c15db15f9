/*
 * Inflates activity_oxford_pre_login with three actions. A back button finishes the screen, an
 * email login button goes through NavigationUtils.startLogin, and a register text opens a URL from
 * the string resources in whatever app handles an ACTION_VIEW of that URI.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.WelcomeBinding;
import com.elrinix.app.podcast.utils.NavigationUtils;

/**
 * Pre-login landing of the unsupported-build variant: email login, or registering on the
 * organization's web page.
 */
public class OxfordPreLoginActivity extends BaseActivity {
    private WelcomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_oxford_pre_login);
        // left_btn is found by id rather than through the binding; finishing returns to whatever
        // screen started this one.
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        binding.emailLoginButton.setOnClickListener(v -> NavigationUtils.INSTANCE.startLogin(this));
        binding.registerText.setOnClickListener(v -> startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.oxford_register_url)))));
    }
}
