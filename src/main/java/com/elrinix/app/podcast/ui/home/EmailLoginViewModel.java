package com.elrinix.app.podcast.ui.home;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.r;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.LocaleUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.ResourceUtils;
import com.elrinix.app.podcast.e.DisposableViewModel;

import d.f.a.b_2;

import java.util.Locale;

public class EmailLoginViewModel extends DisposableViewModel {

    public r<String> email = new r<>("");
    public r<String> password = new r<>("");

    public r<TokenInfo> loginState = new r<>();

    public r<Boolean> loading2 = new r<>(false);



    public EmailLoginViewModel(@NonNull Application application) {
        super(application);
    }

    private void onLoginClick(View view) {

        if (getLoading().d()) {
            b_2.c("another login request is running now");
            return;
        }
        if (!TextUtils.isEmpty(email.d()) && !TextUtils.isEmpty(password.d())) {

            if (password.d().length() < 3) {
                Locale locale = LocaleUtils.INSTANCE.getCurrentLocale(f());
                AppUtils.showToast(ResourceUtils.getLocalizedString(f(),
                        R.string.server_incorrect_username_or_password, locale.getLanguage(), locale.getCountry()), f());
                return;
            }

            b_2.d("email = %s", email.d());

            String loginCode;
            if (AppUtils.isGenericApp()) {
                loginCode = PrefsUtils.getString(f(), "email_login_code", "");
            } else {
                loginCode = f().getString(R.string.email_login_code);
            }

            getLoading().m(true);

            addDisposable(AccountManager.login2(email.d(), password.d(), loginCode,
                    new ResponseCallback<TokenInfo>(f()) {
                        @Override
                        public void onFailure(String reason) {
                            loginState.m(new TokenInfo(reason));
                            getLoading().m(false);
                        }

                        @Override
                        public void onSuccess(TokenInfo data) {
                            b_2.d("login on success :%s",data.toString());
                            loginState.m(data);
                            getLoading().m(false);
                        }
                    }));
        }  else {
            Locale locale = LocaleUtils.INSTANCE.getCurrentLocale(f());
            AppUtils.showToast(ResourceUtils.getLocalizedString(f(),
                    R.string.enter_email_and_pwd, locale.getLanguage(), locale.getCountry()), f());
        }
    }

    private void onRefreshClick(View view) {
        loading2.m(true);
    }

    public View.OnClickListener getRefreshClickListener() {
        return refreshClickListener;
    }

    public View.OnClickListener getLoginClickListener() {
        return loginClickListener;
    }

    public View.OnClickListener loginClickListener = view -> onLoginClick(view);
    public View.OnClickListener refreshClickListener = view -> onRefreshClick(view);

    @Override
    protected void d() {
        super.d();
    }
}
