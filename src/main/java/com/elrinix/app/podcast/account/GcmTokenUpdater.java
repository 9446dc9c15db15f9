/*
 * Sends the stored push token with app version, OS version and device name to the server, and
 * clears the stored update flag once the server answers.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.Subscriber;

public class GcmTokenUpdater {

    /**
     * The call runs through RxUtils.applyIoMainSchedulers. The flag is cleared only in onNext, so
     * after an error it stays set. The returned Subscription lets the caller cancel the request.
     */
    public Subscription updateGcmToken2() {
        return RetrofitClient.getRestApi().updateGcmToken(PrefsUtils.getGcmToken(),
                "android",
                AndroidUtils.getAppVersion(App.appContext),
                "android", PbConf.OS_VERSION, PbConf.DEVICE_NAME)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new Subscriber<TokenInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The null check keeps logging from dereferencing a missing throwable.
                        Logger.e("updateGcmToken error:%s", throwable == null ? null : throwable.toString());
                    }

                    @Override
                    public void onNext(TokenInfo tokenInfo) {
                        Logger.d("update gcmtoken success");
                        PrefsUtils.setShouldUpdateGcmToken(false);
                    }

                });
    }
}
