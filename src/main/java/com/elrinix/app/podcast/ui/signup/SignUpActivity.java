package com.elrinix.app.podcast.ui.signup;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.SignUpActivityBinding;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Email sign-up screen, opened from the pre-login screen. A new account is logged in at once and
 * the main page opens, as after an email login.
 */
public class SignUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignUpActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        SignUpViewModel viewModel = new ViewModelProvider(this).get(SignUpViewModel.class);
        binding.titleBar.setDisplay(5);
        binding.titleBar.init(R.drawable.back_btn_bg, 0, R.string.sign_up);
        binding.titleBar.setListener(TitleBar.simpleListener(this, true));
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        binding.btnSignUp.setOnClickListener(view -> viewModel.signUp());
        viewModel.getLoading().observe(this, loading ->
                binding.pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE));
        viewModel.signUpState.observe(this, tokenInfo -> AccountManager.handleLoginResult(tokenInfo, this));
    }
}
