/*
 * Holds the forgot-password form's email and click handler for data binding. A click sends the
 * email to PasswordResetService once at a time. The inherited loading flag is both the in-flight
 * guard and the progress state. Both the success and the failure path clear it and show a toast.
 */
package com.elrinix.app.podcast.ui.forgetpwd;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PasswordResetService;
import com.elrinix.app.podcast.e.DisposableViewModel;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.utils.AppUtils;

/**
 * The forgot-password form: the typed email and the submit click, which asks the server
 * (users/retrieve) to mail a reset link and shows the outcome as a toast.
 */
public class ForgetPasswordViewModel extends DisposableViewModel {

    private String email = "";

    /**
     * Built once, so the binding always gets the same listener instance.
     */
    private final View.OnClickListener onLoginButtonClick = view -> requestPasswordReset();

    public ForgetPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public View.OnClickListener getOnLoginButtonClick() {
        return onLoginButtonClick;
    }

    private void requestPasswordReset() {
        // While one request is pending, further taps return here, so one click sends at most one
        // request.
        if (getLoading().getValue()) {
            return;
        }
        getLoading().setValue(true);
        // addDisposable ties the request to this ViewModel's lifetime.
        addDisposable(new PasswordResetService().requestPasswordReset(email,
                new ResponseCallback<CommonBean>(getApplication()) {
                    @Override
                    public void onSuccess(CommonBean data) {
                        getLoading().setValue(false);
                        // A response can succeed yet carry an error; it is routed to onFailure so
                        // the user sees that message.
                        if (data.getError() != null) {
                            onFailure(data.getError());
                        } else {
                            AppUtils.showToast(R.string.reset_pwd_email_sent, getApplication());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        getLoading().setValue(false);
                        AppUtils.showToast(message, getApplication());
                    }
                }));
    }
}
