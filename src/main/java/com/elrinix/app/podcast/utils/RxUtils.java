package com.elrinix.app.podcast.utils;

import j.Observable;
import j.Subscription;
import j.k.b.AndroidSchedulers;
import j.q.Schedulers;
import j.r.CompositeSubscription;

public class RxUtils {
    /**
     * Runs upstream work on the IO scheduler and delivers results on the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIoMainSchedulers() {
        return e -> e.q(Schedulers.c()).i(AndroidSchedulers.b());
    }

    public static void unsubscribeIfActive(Subscription sub) {
        // Null or already unsubscribed subscriptions are skipped, so this can be called more than
        // once.
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    public static void unsubscribeAll(CompositeSubscription sub) {
        if (sub != null) {
            sub.b();
        }
    }
}
