/*
 * Abstract callback that a caller subclasses for each request; only onSuccess and onFailure must
 * be written, and onFinish does nothing unless overridden.
 */
package com.elrinix.app.podcast.http;

import android.content.Context;

/**
 * Result of one request as CallbackSubscriber reports it: onSuccess or onFailure, then onFinish.
 * The context serves the messages shown for a failure.
 */
public abstract class ResponseCallback<T> {

    public final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String message);

    public void onFinish() {
    }
}
