/*
 * An activity with no layout or behaviour of its own. Its one addition makes BaseActivity's
 * protected subscription registration callable from outside the class, so work started elsewhere
 * is held by this screen.
 */
package com.elrinix.app.podcast.ui.home;

import com.elrinix.app.podcast.base.BaseActivity;

import rx.Subscription;

/**
 * Entry for notification taps, the player widget and links. It shows nothing of its own:
 * BaseActivity.onStart hands its intent to IntentRouter (AppUtils.shouldHandleIntent lets only this
 * screen through), and the manifest's noHistory drops it once the routed screen covers it.
 */
public class DispatchActivity extends BaseActivity {

    /**
     * The episode lookup of a notification runs while this screen lives; leaving it cancels the
     * lookup.
     */
    public void addDisposable(Subscription disposable) {
        addSubscription(disposable);
    }
}
