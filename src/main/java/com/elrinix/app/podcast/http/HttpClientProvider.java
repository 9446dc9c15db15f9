/*
 * Builds a single OkHttpClient on the first request and returns that same instance afterwards. The
 * method is synchronized, so two threads calling it first cannot build two clients.
 */
package com.elrinix.app.podcast.http;

import com.elrinix.app.podcast.http.auth.TokenAuthenticator;
import com.elrinix.app.podcast.http.interceptor.AuthInterceptor;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client behind every Retrofit call. AuthInterceptor adds the token, the login
 * credentials and the User-Agent; TokenAuthenticator refreshes an expired token.
 */
public class HttpClientProvider {

    /**
     * One shared client lets every call reuse the same connection pool and threads.
     */
    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .authenticator(new TokenAuthenticator())
                    .build();
        }
        return okHttpClient;
    }
}
