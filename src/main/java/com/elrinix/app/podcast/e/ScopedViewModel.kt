package com.elrinix.app.podcast.e

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elrinix.app.podcast.utils.RxUtils
import j.j_2
import j.r.b_2

open class ScopedViewModel: ViewModel() {

    private var disposables: b_2? = null
    /**
     * Built only when first read through the shared factory object; the initial value is null, not
     * false.
     */
    private val loadingState: MutableLiveData<Boolean> by lazy(LoadingLiveDataFactory)

    /**
     * Only subscriptions added through addDisposable are released here.
     */
    override fun onCleared() {
        disposables?.let { RxUtils.unsubscribeAll(it) }
    }

    /**
     * Null is ignored, and the container is created lazily on the first non-null subscription.
     */
    protected fun addDisposable(disposable: j_2?) {
        if (disposable == null) return
        if (disposables == null) disposables = b_2()
        disposables?.a(disposable)
    }

    private object LoadingLiveDataFactory : () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }

    }
}
