package com.elrinix.app.podcast.ui.playlist

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.elrinix.app.podcast.account.PodcastRepository
import com.elrinix.app.podcast.e.DisposableViewModel
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.model.IDTagPair
import com.elrinix.app.podcast.utils.RxUtils

import com.orhanobut.logger.Logger

import rx.Observable

/**
 * A playlist that the home page serves as a name and a list of episode ids (activity_playlist_from_home):
 * its episodes come from the database, and from the server for the ones not stored recently.
 */
class PlaylistViewModel(app: Application, val id: String?, val name: String?,
                        private val episodeIds: ArrayList<IDTagPair>?) : DisposableViewModel(app) {

    val episodes = MutableLiveData<List<Episode>>()

    fun loadEpisodes() {
        loading.value = true
        val disposable = Observable.just(episodeIds?.mapNotNull { it.id } ?: emptyList())
                .map { PodcastRepository().getEpisodeList(id, it).episodes ?: emptyList<Episode>() }
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe({
                    loading.value = false
                    episodes.value = it
                }, {
                    Logger.e("load playlist %s episodes failed = %s", id, it)
                    loading.value = false
                    episodes.value = emptyList()
                })
        addDisposable(disposable)
    }
}
