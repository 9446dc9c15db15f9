/*
 * Loads one episode and its podcast for the player, preferring rows in the local database and
 * falling back to the remote repositories, then publishes both through LiveData. The work is a
 * single RxJava chain whose map step fills the private episode and podcast fields and yields a
 * result code. The main-thread subscriber posts those fields only when that code is 0, and the
 * chain is registered with the base class for disposal.
 */
package com.elrinix.app.podcast.ui.player

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.lidroid.xutils.exception.DbException
import com.elrinix.app.podcast.account.EpisodeRepository
import com.elrinix.app.podcast.account.PodcastRepository
import com.elrinix.app.podcast.dao.PodcastDao
import com.elrinix.app.podcast.e.DisposableViewModel
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.model.Podcast
import com.elrinix.app.podcast.utils.RxUtils

import com.orhanobut.logger.Logger

import rx.Observable

class VPlayerVMV2(app: Application) : DisposableViewModel(app) {

    /**
     * Observers receive values only after a successful load; a failed load leaves whatever was
     * posted before.
     */
    val episodeLiveData = MutableLiveData<Episode>()
    val podcastLiveData = MutableLiveData<Podcast>()

    private val episodeApi by lazy {
        EpisodeRepository()
    }

    private val podcastRepository by lazy {
        PodcastRepository()
    }

    /**
     * Written inside the background map step and read by the main-thread subscriber; they are only
     * assigned non-null results, so a failed lookup never clears an earlier value.
     */
    private var episode: Episode? = null
    private var podcast: Podcast? = null

    fun loadEpisodeAndPodcast(episodeId: String?, podcastId: String?) {
        // A null or empty episode id returns without posting anything, so observers keep their
        // previous values.
        if (TextUtils.isEmpty(episodeId)) {
            return
        }


        // The empty string only starts the chain; the lookups run on the IO scheduler and results
        // are delivered on the main thread.
        val disposable = Observable.just("")
                .map {
                    var errorCode = 0
                    //load episode, falling back to the remote api when it is not stored locally
                    var singleEpisode: Episode? = try {
                        // A DbException is logged and treated like a missing row, so the remote
                        // fetch still runs.
                        PodcastDao.getInstance().getEpisode(episodeId)
                    } catch (e: DbException) {
                        Logger.e("v player vm v2 get episode failed = %s", e)
                        null
                    }
                    if (singleEpisode == null)
                        // podcastId is used only here; the podcast lookup below relies on the
                        // loaded episode's own podcast_id and podcast_id_tag.
                        singleEpisode = EpisodeRepository().fetchEpisode(episodeId, podcastId)?.episode
                    if (singleEpisode == null)
                        errorCode = -1
                    else
                        episode = singleEpisode
                    //load podcast, falling back to the remote api when it is not stored locally
                    if (errorCode == 0) {
                        var olPodcast: Podcast? = try {
                            // Reaches this point only when errorCode is 0, so the field holds the
                            // episode found in this same run.
                            PodcastDao.getInstance().getPodcast(episode?.podcast_id)
                        } catch (e: DbException) {
                            Logger.e("v player vm v2 load single podcast error = %s", e)
                            null
                        }
                        if (olPodcast == null)
                            olPodcast = podcastRepository.requestPodcast(episode?.podcast_id, episode?.podcast_id_tag)
                        if (olPodcast == null)
                            errorCode = -2
                        else
                            podcast = olPodcast
                    }
                    // Result codes: 0 means both items loaded, -1 means the episode was found
                    // neither locally nor remotely, -2 means the podcast was found neither way;
                    // only 0 publishes to the LiveData.
                    errorCode
                }.compose(RxUtils.applyIoMainSchedulers())
                .subscribe({
                    if (it == 0) {
                        // The podcast is posted before the episode, so an observer reacting to the
                        // episode can already read the podcast value.
                        podcastLiveData.postValue(podcast)
                        episodeLiveData.postValue(episode)
                    } else {
                        Logger.e("v player vm v2 init data failed = %d", it)
                    }
                }, {
                    Logger.e("v player vm v2 load podcast and episode failed = %s", it)
                })
        // Registered so the load is disposed together with the ViewModel.
        addDisposable(disposable)
    }
}
