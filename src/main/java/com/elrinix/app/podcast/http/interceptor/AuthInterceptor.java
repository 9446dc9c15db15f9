/*
 * Rewrites every outgoing request and adds a User-Agent header to each. API calls other than login
 * and signup get the stored access token appended. The login and signup calls instead get an
 * Authorization header built from the API key and password. Requests to other hosts get only the
 * User-Agent.
 */
package com.elrinix.app.podcast.http.interceptor;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.UserAgent;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {


    /**
     * Matches the substrings anywhere in the full URL, query included.
     */
    private boolean isLoginUrl(String url) {
        return url.contains("oauth/token") || url.contains("oauth/refresh")
                || url.contains("users/login")
                || url.contains("users/guestSignup")
                || url.contains("users/signup");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String reqUrl = originalRequest.url().toString();
        Logger.d("request url = %s, PbConf.BASE_URL = %s", reqUrl, PbConf.BASE_URL);
        // Setting scheme and host to their current values leaves the URL unchanged; the builder
        // exists so the token can be added.
        HttpUrl.Builder newUrlBuilder = originalRequest.url().newBuilder()
                .scheme(originalRequest.url().scheme())
                .host(originalRequest.url().host());
        // The token is appended without removing any existing access_token parameter.
        if (reqUrl.startsWith(PbConf.BASE_URL) && !isLoginUrl(reqUrl)) {
            //add access_token by default
            String accessToken = PrefsUtils.getAccessToken(App.appContext);
            Logger.d("access_token added");
            newUrlBuilder.addQueryParameter("access_token", accessToken);
        }

        String userAgent = UserAgent.getUserAgent();
        // Method and body are carried over, and the User-Agent is added on every request, whatever
        // the host.
        Request.Builder newRequestBuilder = originalRequest.newBuilder()
                .url(newUrlBuilder.build())
                .method(originalRequest.method(), originalRequest.body())
                .addHeader("User-Agent", userAgent);
        Request newRequest = newRequestBuilder.build();
        //judge if this is login request
        if (reqUrl.startsWith(PbConf.BASE_URL) && isLoginUrl(reqUrl)) {
            //if it's a login request, then add Auth header
            Logger.d("this is login request");
            // The same builder is reused, so the login request keeps the URL and User-Agent
            // already set and gains the Authorization header.
            newRequest = newRequestBuilder
                    .addHeader("Authorization", AppUtils.getAuthorization(
                            PbConf.API_KEY, PbConf.API_PWD
                    )).build();
        } else {
            Logger.i("this is not login request url");
        }

        return chain.proceed(newRequest);
    }
}
