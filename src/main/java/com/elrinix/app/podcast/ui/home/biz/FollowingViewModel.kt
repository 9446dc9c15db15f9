/*
 * Loads followed podcasts off the main thread. readFollowing first reconciles the database with
 * the server's list of followed ids, and then each podcast's downloaded episode count is read from
 * PodcastDao. Both results reach LiveData on the main thread, and the inherited loading flag stops
 * a second load from starting while one runs.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elrinix.app.podcast.account.PodcastRepository
import com.elrinix.app.podcast.dao.PodcastDao
import com.elrinix.app.podcast.e.DisposableViewModel
import com.elrinix.app.podcast.model.Podcast
import com.elrinix.app.podcast.utils.RxUtils
import com.orhanobut.logger.Logger
import rx.Observable

/**
 * The library tab's model (fragment_following): the followed podcasts and their downloaded
 * episode counts.
 */
class FollowingViewModel(app: Application) : DisposableViewModel(app) {
    private val repository = PodcastRepository()
    val podcasts = MutableLiveData<List<Podcast>>()
    val downloadCounts = MutableLiveData<Map<String, Int>>()

    fun loadFollowing() {
        // The flag is cleared on success and on error, so a failed load does not block later ones.
        if (loading.value == true) return
        loading.value = true
        addDisposable(Observable.just("")
                .map { readFollowing() }
                .map { list -> list to list.associate { it.id to PodcastDao.getInstance().countDownloadedEpisodes(it.id).toInt() } }
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe({
                    loading.value = false
                    // Counts are set before podcasts, so observers that rebuild rows from podcasts
                    // already have the counts.
                    downloadCounts.value = it.second
                    podcasts.value = it.first
                }, {
                    loading.value = false
                    Logger.e("load following podcasts failed: %s", it)
                }))
    }

    /**
     * Podcasts the server lists as followed are marked so in the database, fetched first when the
     * database lacks them, and those it no longer lists are not followed; the list is then read
     * from the database.
     */
    private fun readFollowing(): List<Podcast> {
        val dao = PodcastDao.getInstance()
        val result = repository.requestFollowingIds()
        // A null result, or one carrying an error, skips the reconciliation; the list is then read
        // from the database as it stands.
        if (result != null && result.error == null) {
            val ids = result.podcasts.orEmpty().map { it.id }
            // Example: the server lists a and b while the database follows a and c. Here c is
            // saved as not followed, and below b is marked followed.
            repository.podcastFollowing?.filter { it.id !in ids }?.forEach {
                it.is_follow = 0
                dao.savePodcastSafely(it)
            }
            result.podcasts?.forEach { id ->
                if (!dao.isFollowed(id.id)) {
                    val podcast = dao.getPodcast(id.id) ?: repository.requestPodcast(id.id, null)
                    if (podcast != null) {
                        podcast.is_follow = 1
                        dao.savePodcastSafely(podcast)
                    }
                }
            }
        }
        return repository.podcastFollowing ?: emptyList()
    }
}
