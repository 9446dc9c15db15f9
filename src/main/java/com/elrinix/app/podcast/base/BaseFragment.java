/*
 * Base fragment that, when its view is destroyed, unsubscribes its subscription group if one
 * exists and is still active, then hands on to Fragment.
 */
package com.elrinix.app.podcast.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    /**
     * This field is never assigned here, so the null check in onDestroyView is required.
     */
    private CompositeSubscription subscriptions;

    public BaseFragment() {
        String className = getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so subscriptions stop while the view still exists.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroyView();
    }
}
