/*
 * RxJava 1 helpers: a transformer that runs work on the IO pool and delivers results on the main
 * thread, and null-tolerant ways to cancel subscriptions.
 */
package com.elrinix.app.podcast.utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxUtils {
    public static <T> Observable.Transformer<T, T> applyIoMainSchedulers() {
        // Subscription happens on the IO scheduler; every emission is then delivered on the
        // Android main thread.
        return e -> e.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void unsubscribeIfActive(Subscription sub) {
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    public static void unsubscribeAll(CompositeSubscription sub) {
        if (sub != null) {
            // clear() unsubscribes every member but leaves the composite usable for new additions,
            // which unsubscribe() would not.
            sub.clear();
        }
    }
}
