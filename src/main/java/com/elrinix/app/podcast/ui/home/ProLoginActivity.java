/*
 * Login form screen driven by EmailLoginViewModel through data binding. Each loginState token goes
 * to AccountManager.handleLoginResult, and a true loading2 opens ForgetPwdActivity. The title
 * bar's cancel button finishes the activity with a slide-out transition. This screen shows the
 * registration layout, which the layout itself hides or shows.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.LoginFormBinding;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.forgetpwd.ForgetPwdActivity;
import com.elrinix.app.podcast.widget.TitleBar;

public class ProLoginActivity extends BaseActivity {
    private LoginFormBinding binding;
    private EmailLoginViewModel viewModel;

    private void initTitleBar() {
        binding.titleBar.setDisplay(5);
        binding.titleBar.init(R.drawable.cancel_btn_bg, 0, R.string.submit_login);
        binding.titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // finish comes before overridePendingTransition so that the fade and slide
                // animations apply to this exit.
                ProLoginActivity.this.finish();
                ProLoginActivity.this.overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
            }

            @Override
            public void onRightBtnClick(View v) {
            }
        });
    }

    /**
     * Only true starts ForgetPwdActivity; false is ignored.
     */
    private void onForgetPwdRequested(Boolean isOnRequestForgetPwd) {
        if (isOnRequestForgetPwd) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pro_login);
        viewModel = new ViewModelProvider(this).get(EmailLoginViewModel.class);
        initTitleBar();
        // Every token emitted while this activity is active is passed on, along with the activity
        // as context for handling the result.
        viewModel.loginState.observe(this, new Observer<TokenInfo>() {
            @Override
            public void onChanged(TokenInfo tokenInfo) {
                AccountManager.handleLoginResult(tokenInfo, ProLoginActivity.this);
            }
        });
        viewModel.loading2.observe(this, isOnRequest -> onForgetPwdRequested(isOnRequest));
        binding.setViewModel(viewModel);
        // Lets the layout's LiveData bindings update as the view model changes.
        binding.setLifecycleOwner(this);
        // Makes the registration section visible whatever its default visibility in the layout.
        binding.registerLayout.setVisibility(View.VISIBLE);
    }
}
