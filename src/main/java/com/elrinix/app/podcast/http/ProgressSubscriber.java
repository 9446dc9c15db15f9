package com.elrinix.app.podcast.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.utils.AppUtils;

import rx.Subscriber;

import java.lang.reflect.Field;
import com.orhanobut.logger.Logger;

/**
 * 附带loading的callback
 */

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressHandler.CancelListener {

    /**
     * Wraps a request with a loading dialog; cancelling the dialog unsubscribes the request.
     */
    public SubscriberCallback<T> callback;

    private Context context;

    private ProgressHandler progressHandler;

    public interface SubscriberCallback<T> {
        void onNext(T t);

        void onFailure(String error);
    }

    public ProgressSubscriber(SubscriberCallback<T> callback, Context context) {
        this.callback = callback;
        this.context = context;
        progressHandler = new ProgressHandler(context, this, true);
    }

    /**
     * Sends dismiss once, then drops the handler, so later show or dismiss calls do nothing.
     */
    private void dismissProgress() {
        Handler handler = progressHandler;
        if (handler != null) {
            handler.obtainMessage(2).sendToTarget();
            progressHandler = null;
        }
    }

    @Override
    public void onCancel2() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    public void showProgress() {
        Handler handler = progressHandler;
        if (handler != null) {
            handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onCompleted() {
        Logger.d("onCompleted");
        dismissProgress();

    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        Logger.e("e = %s", e);
        // With the network up, the error is only shown as a toast; callback.onFailure runs only
        // when the network is down. 1 and 17 are passed to showToastWithGravity as given.
        if (AppUtils.isNetworkAvailable(context == null ? App.appContext : context)) {
            AppUtils.showToastWithGravity("error:" + e.getMessage(), context, 1, 17);
        } else {
            callback.onFailure(e.getMessage());
            unsubscribe();
        }
        // onCompleted is called even after an error; it only dismisses, and it is safe to call
        // twice.
        onCompleted();
    }

    @Override
    public void onNext(T t) {
        try {
            // Same check for an error field as in CallbackSubscriber; a non-empty value goes to
            // onFailure in place of onNext.
            Field field = t.getClass().getDeclaredField("error");
            if (field != null){
                field.setAccessible(true);
                String error = (String) field.get(t);
                if (!TextUtils.isEmpty(error)) {
                    Logger.e("progresssubscriber onnext, error = %s", error);
                    callback.onFailure(error);
                    return;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        callback.onNext(t);
    }

    @Override
    public void onStart() {
        Logger.d("ProgressSubscriber:onstart");
        Context context1 = context == null ? App.appContext : context;
        if (!AppUtils.isNetworkAvailable(context1)) {
            // No network goes through onError, which dismisses, reports and unsubscribes, then
            // returns before the dialog is shown.
            onError(new Throwable(context1.getString(R.string.no_network)));
            onCompleted();
            return;
        }
        showProgress();
    }
}
