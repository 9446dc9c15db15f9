/*
 * Adapts an RxJava Subscriber to a ResponseCallback without showing any loading UI, and forwards
 * events only while both context and callback are non-null. onStart reports a failure and finishes
 * when the device is offline. onNext reads a String field named "error" by reflection and sends a
 * non-empty value to onFailure followed by onFinish, in place of onSuccess. onError reports the
 * throwable's message only while the network is up, then finishes through onCompleted.
 */
package com.elrinix.app.podcast.http;

import android.content.Context;
import android.text.TextUtils;

import com.elrinix.app.podcast.utils.AppUtils;

import rx.Subscriber;

import java.lang.reflect.Field;
import com.orhanobut.logger.Logger;

/**
 * 没有loading效果
 */

public class CallbackSubscriber<T> extends Subscriber<T> {

    private ResponseCallback<T> callback;
    private Context context;

    public CallbackSubscriber(ResponseCallback<T> callback, Context context) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        if (context != null && callback != null)
            callback.onFinish();
    }

    @Override
    public void onError(Throwable e) {
        if (context != null && callback != null) {
            // When offline no failure text is passed here; only onFinish runs through onCompleted.
            if (AppUtils.isNetworkAvailable(context)) {
                callback.onFailure("Parsing data error:" + e.getMessage());
            }
            onCompleted();
        }
    }

    @Override
    public void onNext(T t) {
        if (context != null && callback != null) {
            try {
                // getDeclaredField searches only the runtime class itself, not its superclasses. A
                // response type without its own "error" field throws NoSuchFieldException, which
                // is printed, and then onSuccess still runs.
                Field field = t.getClass().getDeclaredField("error");
                if (field != null){
                    field.setAccessible(true);
                    String error = (String) field.get(t);
                    if (!TextUtils.isEmpty(error)) {
                        Logger.e("progress subscriber on next, error = %s", error);
                        callback.onFailure(error);
                        // onFinish follows onFailure here, so on this path the callback sees
                        // failure then finish, and onSuccess is skipped by the return.
                        onCompleted();
                        return;
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            callback.onSuccess(t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context != null && callback != null) {

            // This runs before any item arrives. The subscription itself is not cancelled here.
            if (!AppUtils.isNetworkAvailable(context)) {
                callback.onFailure("No network available");
                onCompleted();
            }
        }
    }
}
