/*
 * Turns the id/tag pairs passed in into a list of ids and loads the matching episodes through
 * PodcastRepository.getEpisodeList on the IO scheduler. The result is published to episodes, and
 * the base class's loading flag is toggled around the request.
 */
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
 * A playlist from the channels tab (activity_playlist_from_home): its episodes, in the order of the
 * ids the tab handed on, read from the database and fetched with episode/list when missing or stale.
 */
class PlaylistViewModel(application: Application, val id: String?, val name: String?,
                        private val idTags: ArrayList<IDTagPair>?) : DisposableViewModel(application) {
    val episodes = MutableLiveData<List<Episode>>()

    fun loadEpisodes() {
        // Pairs with a null id are dropped and only ids are sent; a null idTags gives an empty
        // request.
        val ids = idTags?.mapNotNull { it.id } ?: emptyList()
        loading.value = true
        addDisposable(Observable.just(ids)
                .map { PodcastRepository().getEpisodeList(null, it)?.episodes ?: emptyList() }
                .compose(RxUtils.applyIoMainSchedulers<List<Episode>>())
                .subscribe({
                    loading.value = false
                    episodes.value = it
                }, {
                    loading.value = false
                    // On failure, episodes keeps its previous value and only the loading flag
                    // changes.
                    Logger.e("load playlist %s failed: %s", id, it)
                }))
    }
}
