package com.elrinix.app.podcast.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    /**
     * This field is never assigned here, so the null check in n0 is required.
     */
    private CompositeSubscription subscriptions;

    public BaseFragment() {
        String className = getClass().getSimpleName();
    }

    @Override
    public void g0(Bundle saveInstanceState) {
        super.g0(saveInstanceState);
    }

    /**
     * Unsubscribes any pending work before the fragment lifecycle continues.
     */
    @Override
    public void n0() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.n0();
    }
}
