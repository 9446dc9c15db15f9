/*
 * Login screen built on the same EmailLoginViewModel. Each loginState token goes to
 * AccountManager.handleLoginResult, and a true loading2 opens ForgetPwdActivity. The help text
 * opens the registration address from resources in an external viewer. Unlike the other login
 * screens, it sets up no title bar.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.LoginBinding2;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.forgetpwd.ForgetPwdActivity;

public class OxfordLoginActivity extends BaseActivity {
    private LoginBinding2 binding;
    private EmailLoginViewModel viewModel;

    /**
     * Only true opens the forgot-password screen; false is ignored.
     */
    private void onForgetPwdRequested(Boolean isOnRequestForgetPwd) {
        if (isOnRequestForgetPwd) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
        }
    }

    /**
     * Uses ACTION_VIEW with the URL string resource, so the system picks the app that handles that
     * address. The clicked view is not used.
     */
    private void openRegisterPage(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.oxford_register_url)));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_oxford_login);
        viewModel = new ViewModelProvider(this).get(EmailLoginViewModel.class);
        binding.setViewModel(viewModel);
        // Lets LiveData used in the layout refresh the bound views.
        binding.setLifecycleOwner(this);

        viewModel.loginState.observe(this, new Observer<TokenInfo>() {
            @Override
            public void onChanged(TokenInfo tokenInfo) {
                AccountManager.handleLoginResult(tokenInfo, OxfordLoginActivity.this);
            }
        });
        viewModel.loading2.observe(this, isOnRequest -> onForgetPwdRequested(isOnRequest));
        binding.helpText.setOnClickListener(view -> {
            openRegisterPage(view);
        });
    }
}
