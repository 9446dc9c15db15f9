/*
 * Drives an email-and-password login form through data binding. When the login listener fires, the
 * email and password fields are read and checked. A login request then goes out with a login code,
 * which the generic app takes from saved preferences and other builds take from a string resource.
 * The base class's shared loading flag blocks a second request and is cleared when the callback
 * reports back. The outcome, success or failure, lands in loginState as a TokenInfo. The refresh
 * listener only raises loading2.
 */
package com.elrinix.app.podcast.ui.home;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.LocaleUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.ResourceUtils;
import com.elrinix.app.podcast.e.DisposableViewModel;

import com.orhanobut.logger.Logger;

import java.util.Locale;

public class EmailLoginViewModel extends DisposableViewModel {

    public MutableLiveData<String> email = new MutableLiveData<>("");
    public MutableLiveData<String> password = new MutableLiveData<>("");

    public MutableLiveData<TokenInfo> loginState = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading2 = new MutableLiveData<>(false);



    public EmailLoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each guard returns early. A request already running is logged and dropped. An empty email or
     * password shows the enter-credentials toast. A password shorter than 3 characters shows the
     * incorrect-credentials toast without any request being sent.
     */
    private void onLoginClick(View view) {

        if (getLoading().getValue()) {
            Logger.e("another login request is running now");
            return;
        }
        if (!TextUtils.isEmpty(email.getValue()) && !TextUtils.isEmpty(password.getValue())) {

            // A length under 3 is rejected locally, so a password like "ab" never reaches
            // AccountManager.
            if (password.getValue().length() < 3) {
                // The toast text is resolved for the language and country of the locale
                // LocaleUtils reports, passed explicitly to ResourceUtils.
                Locale locale = LocaleUtils.INSTANCE.getCurrentLocale(getApplication());
                AppUtils.showToast(ResourceUtils.getLocalizedString(getApplication(),
                        R.string.server_incorrect_username_or_password, locale.getLanguage(), locale.getCountry()), getApplication());
                return;
            }

            Logger.i("email = %s", email.getValue());

            String loginCode;
            if (AppUtils.isGenericApp()) {
                loginCode = PrefsUtils.getString(getApplication(), "email_login_code", "");
            } else {
                loginCode = getApplication().getString(R.string.email_login_code);
            }

            // Set before the request starts, so a second tap during the network call hits the
            // guard above. Both callback branches reset it to false.
            getLoading().setValue(true);

            // The subscription goes to addDisposable so the base class can dispose of it together
            // with the view model. The callbacks use setValue, so they expect to run on the main
            // thread.
            addDisposable(AccountManager.login2(email.getValue(), password.getValue(), loginCode,
                    new ResponseCallback<TokenInfo>(getApplication()) {
                        @Override
                        public void onFailure(String reason) {
                            // A failure is also delivered through loginState, as a TokenInfo built
                            // from the reason string, so observers must tell success from failure
                            // by inspecting the TokenInfo.
                            loginState.setValue(new TokenInfo(reason));
                            getLoading().setValue(false);
                        }

                        @Override
                        public void onSuccess(TokenInfo data) {
                            Logger.i("login on success :%s",data.toString());
                            loginState.setValue(data);
                            getLoading().setValue(false);
                        }
                    }));
        }  else {
            Locale locale = LocaleUtils.INSTANCE.getCurrentLocale(getApplication());
            AppUtils.showToast(ResourceUtils.getLocalizedString(getApplication(),
                    R.string.enter_email_and_pwd, locale.getLanguage(), locale.getCountry()), getApplication());
        }
    }

    private void onRefreshClick(View view) {
        loading2.setValue(true);
    }

    /**
     * The login form's progress state, which the activity_login binding shows as its progress bar.
     */
    public LiveData<Boolean> getLoginState() {
        return getLoading();
    }

    public View.OnClickListener getRefreshClickListener() {
        return refreshClickListener;
    }

    public View.OnClickListener getLoginClickListener() {
        return loginClickListener;
    }

    /**
     * Held as fields so the binding gets the same listener instance every time it calls the
     * getters.
     */
    public View.OnClickListener loginClickListener = view -> onLoginClick(view);
    public View.OnClickListener refreshClickListener = view -> onRefreshClick(view);

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
