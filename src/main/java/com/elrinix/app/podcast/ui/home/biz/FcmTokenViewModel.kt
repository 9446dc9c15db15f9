/*
 * Sends the push token to the server only when four things hold: Google Play services are present,
 * PrefsUtils says an update is due, a token exists and the user is logged in.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.app.Application
import android.text.TextUtils
import com.elrinix.app.podcast.account.GcmTokenUpdater
import com.elrinix.app.podcast.e.DisposableViewModel
import com.elrinix.app.podcast.utils.AndroidUtils
import com.elrinix.app.podcast.utils.PrefsUtils
import com.google.firebase.iid.FirebaseInstanceId
import com.orhanobut.logger.Logger

/**
 * The main page's model (activity_main): sends the push token to the server once, as the
 * channel and category pages do.
 */
class FcmTokenViewModel(app: Application) : DisposableViewModel(app) {

    fun updateFcmToken() {
        if (!AndroidUtils.isGooglePlayServicesAvailable(getApplication()) || !PrefsUtils.shouldUpdateGcmToken()) return
        var token = PrefsUtils.getGcmToken()
        // The stored token is preferred; FirebaseInstanceId is asked only when none is stored.
        if (TextUtils.isEmpty(token)) token = FirebaseInstanceId.getInstance().token
        Logger.d("fcm token:%s", token)
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(PrefsUtils.getAccessToken(getApplication()))) {
            // The token found above is only checked and logged; updateGcmToken2 takes no argument.
            addDisposable(GcmTokenUpdater().updateGcmToken2())
        }
    }
}
