package com.elrinix.app.podcast.ui.signup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.e.DisposableViewModel;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;

/**
 * The sign-up form. The email and password are checked here before any request; the server's
 * answer (users/signup) is handed on through signUpState as a TokenInfo, like a login result.
 */
public class SignUpViewModel extends DisposableViewModel {

    private final ObservableField<String> email = new ObservableField<>("");
    private final ObservableField<String> password = new ObservableField<>("");

    public final MutableLiveData<TokenInfo> signUpState = new MutableLiveData<>();

    public SignUpViewModel(@NonNull Application application) {
        super(application);
    }

    public ObservableField<String> getEmail() {
        return email;
    }

    public ObservableField<String> getPassword() {
        return password;
    }

    public void signUp() {
        if (getLoading().getValue()) {
            return;
        }
        if (!AppUtils.isValidEmail(email.get())) {
            AppUtils.showToast(R.string.invalid_email, getApplication());
            return;
        }
        if (!AppUtils.isStrongPassword(password.get())) {
            AppUtils.showToast(R.string.weak_password, getApplication());
            return;
        }
        getLoading().setValue(true);
        addDisposable(AccountManager.signUp2(email.get(), password.get(),
                new ResponseCallback<TokenInfo>(getApplication()) {
                    @Override
                    public void onSuccess(TokenInfo data) {
                        getLoading().setValue(false);
                        signUpState.setValue(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        getLoading().setValue(false);
                        signUpState.setValue(new TokenInfo(message));
                    }
                }));
    }
}
