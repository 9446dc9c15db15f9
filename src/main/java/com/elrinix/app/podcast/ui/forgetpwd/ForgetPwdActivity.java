/*
 * Hosts the forgot-password form through data binding. ForgetPasswordViewModel comes from
 * ViewModelProvider, so the same instance, with its typed email and loading state, lives across
 * configuration changes.
 */
package com.elrinix.app.podcast.ui.forgetpwd;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.ForgetPasswordActivityBinding;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Forgot-password screen, opened from the login screens: an email field and a button that
 * requests a reset link through ForgetPasswordViewModel.
 */
public class ForgetPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ForgetPasswordActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_pwd);
        binding.titleBar.setDisplay(5);
        binding.titleBar.init(R.drawable.back_btn_bg, 0, R.string.forgot_password);
        binding.titleBar.setListener(TitleBar.simpleListener(this, true));
        binding.setViewModel(new ViewModelProvider(this).get(ForgetPasswordViewModel.class));
        // Without a lifecycle owner the binding would not observe the ViewModel's LiveData, such
        // as its loading state.
        binding.setLifecycleOwner(this);
    }
}
