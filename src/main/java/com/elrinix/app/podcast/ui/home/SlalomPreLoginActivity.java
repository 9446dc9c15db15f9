/*
 * Inflates activity_slalom_pre_login with two ways in: a button that opens SSOLoginActivity and a
 * guest view that logs in with this device's id. The guest request is registered through
 * addSubscription. On success its reply goes to AccountManager.handleLoginResult; on failure the
 * server's message is shown as a toast.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.SsoLoginBinding;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

/**
 * Pre-login landing of the variant with downloads paused: single sign-on, or a guest account for
 * this device.
 */
public class SlalomPreLoginActivity extends BaseActivity {
    private SsoLoginBinding binding;

    private void onGuestLogin() {
        // The only value sent is PrefsUtils.getDeviceId(); the guest login takes no user input.
        addSubscription(AccountManager.guestLogin(PrefsUtils.getDeviceId(), new ResponseCallback<TokenInfo>(this) {
            @Override
            public void onSuccess(TokenInfo data) {
                // The outer instance is named explicitly because a plain this here would be the
                // anonymous ResponseCallback.
                AccountManager.handleLoginResult(data, SlalomPreLoginActivity.this);
            }

            @Override
            public void onFailure(String message) {
                AppUtils.showToast(message, SlalomPreLoginActivity.this);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_slalom_pre_login);
        binding.ssoLoginButton.setOnClickListener(v -> startActivity(new Intent(this, SSOLoginActivity.class)));
        binding.guestLoginView.setOnClickListener(v -> onGuestLogin());
    }
}
