/*
 * Tracks whether the app is in the foreground by reacting to lifecycle events delivered to this
 * singleton observer. Only ON_START and ON_STOP change its state, and isInBackground exposes the
 * resulting flag, while the other callbacks only log.
 */
package com.elrinix.app.podcast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.orhanobut.logger.Logger

object ApplicationObserver : LifecycleObserver {

    // true until the first ON_START and again after each ON_STOP
    private var inBackground = true

    /**
     * Read-only view, so other code can check the flag but only lifecycle callbacks change it.
     */
    val isInBackground: Boolean
        get() = inBackground

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.d("application observer ON_CREATE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.d("application observer ON_DESTROY")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.d("application observer ON_PAUSE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.d("application observer ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        inBackground = false
        Logger.d("application observer ON_START")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        inBackground = true
        Logger.d("application observer ON_STOP")
    }
}
