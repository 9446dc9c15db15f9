/*
 * Inflates activity_vincasts_pre_login with a guest button and a single sign-on button. A guest
 * login sends only PrefsUtils.getDeviceId() to AccountManager.guestLogin. The resulting TokenInfo
 * goes to AccountManager.handleLoginResult, and a failure shows the callback's message as a toast.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.VinCastsBinding;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

/**
 * Pre-login landing of guest-mode builds: a guest account for this device, or single sign-on.
 */
public class VinCastsPreLoginActivity extends BaseActivity {
    private VinCastsBinding binding;

    private void onGuestLogin() {
        // The returned Subscription is kept through addSubscription, tying the pending request to
        // this activity.
        addSubscription(AccountManager.guestLogin(PrefsUtils.getDeviceId(), new ResponseCallback<TokenInfo>(this) {
            @Override
            public void onSuccess(TokenInfo data) {
                AccountManager.handleLoginResult(data, VinCastsPreLoginActivity.this);
            }

            @Override
            public void onFailure(String message) {
                // The message comes from ResponseCallback and is shown as it is, with no fallback
                // text.
                AppUtils.showToast(message, VinCastsPreLoginActivity.this);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vincasts_pre_login);
        binding.guestButton.setOnClickListener(v -> onGuestLogin());
        binding.ssoButton.setOnClickListener(v -> startActivity(new Intent(this, SSOLoginActivity.class)));
    }
}
