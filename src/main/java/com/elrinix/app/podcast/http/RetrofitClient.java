/*
 * Holds a single static Retrofit instance and the RestApi and RestApiExt proxies made from it,
 * built lazily on first use. The instance uses the OkHttp client from HttpClientProvider, Gson for
 * bodies and the RxJava call adapter that lets RestApi return Observables. setBaseUrl swaps all
 * three together, so proxies fetched afterwards send relative paths to the new host.
 */
package com.elrinix.app.podcast.http;

import com.elrinix.app.podcast.PbConf;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private RetrofitClient() {
    }

    private static Retrofit retrofit;
    private static RestApi restApi;
    private static RestApiExt restApiExt;

    private static Retrofit getRetrofit() {
        // Built on first call from PbConf.BASE_URL. Retrofit requires that base URL to end with a
        // slash.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                retrofit = new Retrofit.Builder().client(HttpClientProvider.getOkHttpClient())
                        .baseUrl(PbConf.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
            }
        }
        return retrofit;
    }

    public static RestApi getRestApi() {
        if (restApi == null) {
            synchronized (RetrofitClient.class) {
                // Proxies are created from whichever Retrofit instance is current, so they carry
                // its base URL.
                restApi = getRetrofit().create(RestApi.class);
            }
        }

        return restApi;
    }

    public static RestApiExt getRestApiExt() {
        if (restApiExt == null) {
            synchronized (RetrofitClient.class) {
                restApiExt = getRetrofit().create(RestApiExt.class);
            }
        }
        return restApiExt;
    }

    /**
     * Rebuilds Retrofit on the new base URL and recreates restApi and restApiExt.
     */
    public static boolean setBaseUrl(String baseUrl) {
        synchronized (RetrofitClient.class) {
            // Keeps PbConf.BASE_URL equal to the URL of the rebuilt instance.
            PbConf.BASE_URL = baseUrl;
            // newBuilder copies the client, converter and call adapter, so only the base URL
            // changes. If no instance exists yet, getRetrofit first builds one from the new PbConf
            // value.
            retrofit = getRetrofit().newBuilder().baseUrl(baseUrl).build();
            // Both proxies are recreated because proxies made earlier still point at the old
            // instance.
            restApi = getRetrofit().create(RestApi.class);
            restApiExt = getRetrofit().create(RestApiExt.class);
            return true;
        }
    }

}
