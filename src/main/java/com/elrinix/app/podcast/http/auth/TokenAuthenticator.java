/*
 * Handles authentication challenges for OkHttp. When a response asks for credentials, it refreshes
 * the access token through AccountManager and retries with the new token. Otherwise it clears user
 * data, sends the user to the launcher and fails the call.
 */
package com.elrinix.app.podcast.http.auth;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        Request request = response.request();
        String requestUrl = request.url().toString();

        // Logged URLs have access_token removed so the token does not appear in logs.
        String loggedUrl = request.url().newBuilder()
                .removeAllQueryParameters("access_token").build().toString();
        Logger.i("url = %s", loggedUrl);

        // Token requests skip the refresh so a failing token request cannot trigger another
        // refresh; because of the &&, refreshToken is not called for them.
        if (!requestUrl.contains("oauth/token") && AccountManager.refreshToken()) {
            Logger.i("Authenticating for response: " + response.code() + " " + loggedUrl);
            String accessToken = PrefsUtils.getAccessToken(App.appContext);
            Logger.i("access_token refreshed");
            // Removing before adding leaves exactly one access_token parameter.
            HttpUrl newUrl = request.url().newBuilder().scheme(request.url().scheme())
                    .host(request.url().host())
                    .removeAllQueryParameters("access_token")
                    .addQueryParameter("access_token", accessToken).build();
            return request.newBuilder().url(newUrl).method(request.method(), request.body())
                    .build();
        } else {
            Logger.e("!!!should to login activity!!!");
            PrefsUtils.clearUserData(App.appContext);
            AccountManager.redirectToLauncher();
            // Throwing, instead of returning a request, fails the call with this message.
            throw new IOException("Error: Session is expired. Please login again.");
        }

    }
}
