/*
 * Base view model that collects Rx subscriptions in a composite created on demand and passes it to
 * RxUtils.unsubscribeAll when cleared; loading starts as false.
 */
package com.elrinix.app.podcast.e

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elrinix.app.podcast.utils.RxUtils
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class DisposableViewModel(application: Application): AndroidViewModel(application) {

    private var disposables: CompositeSubscription? = null
    val loading = MutableLiveData(false)

    override fun onCleared() {
        disposables?.let { RxUtils.unsubscribeAll(it) }
    }

    protected fun addDisposable(disposable: Subscription?) {
        if (disposable == null) return
        // The composite is created only on the first non-null subscription, so onCleared skips it
        // if nothing was ever added.
        if (disposables == null) disposables = CompositeSubscription()
        disposables?.add(disposable)
    }

}
