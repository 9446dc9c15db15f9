/*
 * Base view model without an Application that gathers Rx subscriptions in a composite created on
 * demand and passes it to RxUtils.unsubscribeAll from onCleared.
 */
package com.elrinix.app.podcast.e

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elrinix.app.podcast.utils.RxUtils
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class ScopedViewModel: ViewModel() {

    private var disposables: CompositeSubscription? = null
    /**
     * Created by LoadingLiveDataFactory on first read, so it holds no value until set, unlike the
     * false start in DisposableViewModel.
     */
    private val loadingState: MutableLiveData<Boolean> by lazy(LoadingLiveDataFactory)

    override fun onCleared() {
        disposables?.let { RxUtils.unsubscribeAll(it) }
    }

    protected fun addDisposable(disposable: Subscription?) {
        if (disposable == null) return
        if (disposables == null) disposables = CompositeSubscription()
        disposables?.add(disposable)
    }

    /**
     * Serves as the initializer that lazy calls once per view model; each call yields a new empty
     * MutableLiveData.
     */
    private object LoadingLiveDataFactory : () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }

    }
}
