/*
 * Email login screen whose form is driven by EmailLoginViewModel through data binding. The
 * activity observes two LiveData values: each loginState token goes to
 * AccountManager.handleLoginResult, and a true loading2 opens the forgot-password screen. The
 * cancel button finishes the activity with a slide-out transition.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.HomeSearchBinding;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.forgetpwd.ForgetPwdActivity;
import com.elrinix.app.podcast.widget.TitleBar;

public class LoginActivity extends BaseActivity {
    private HomeSearchBinding binding;
    private EmailLoginViewModel viewModel;

    private void initTitleBar() {
        binding.titleBar.setDisplay(5);
        binding.titleBar.init(R.drawable.cancel_btn_bg, 0, R.string.login);
        binding.titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // The transition override comes right after finish so that it applies to this
                // exit.
                LoginActivity.this.finish();
                LoginActivity.this.overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
            }

            @Override
            public void onRightBtnClick(View v) {
            }
        });
    }

    private void onTokenReceived(TokenInfo token) {
        AccountManager.handleLoginResult(token, LoginActivity.this);
    }

    /**
     * Only true opens ForgetPwdActivity; false is ignored.
     */
    private void onForgetPwdRequested(Boolean isOnRequestForgetPwd) {
        if (isOnRequestForgetPwd) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        viewModel = new ViewModelProvider(this).get(EmailLoginViewModel.class);
        initTitleBar();
        // Observers tied to this lifecycle receive values only while the activity is active, and
        // they are removed when it is destroyed.
        viewModel.loginState.observe(this, tokenInfo -> onTokenReceived(tokenInfo));
        viewModel.loading2.observe(this, isOnRequest -> onForgetPwdRequested(isOnRequest));
        binding.setViewModel(viewModel);
        // Needed so that LiveData referenced in the layout updates the bound views.
        binding.setLifecycleOwner(this);

        binding.hintText.setVisibility(View.VISIBLE);
    }
}
