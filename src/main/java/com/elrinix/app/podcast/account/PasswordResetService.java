/*
 * Sends a forgot-password request for an email and reports the result to the callback on the main
 * thread.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.utils.RxUtils;

import rx.Subscriber;
import rx.Subscription;

public class PasswordResetService extends BaseRepository {
    public Subscription requestPasswordReset(String email, ResponseCallback<CommonBean> callback) {
        Subscription subscription = RetrofitClient.getRestApi().forgetPwd(email)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // The failure message is "Unaccepted error:" followed by the
                            // throwable's message. That message can be null, which gives the text
                            // "Unaccepted error:null".
                            callback.onFailure("Unaccepted error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        // Any emitted bean counts as success here, even one carrying a server
                        // error, so callers must inspect its content.
                        if (callback != null) {
                            callback.onSuccess(commonBean);
                        }
                    }
                });
        return subscription;
    }
}
