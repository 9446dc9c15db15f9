/*
 * Backs the drawer home screen. loadHomePage reads the home page through HomeRepository on the IO
 * scheduler and flattens it into header and podcast rows for items, while loading tracks the
 * request for data binding. toggleFollow changes a podcast in place, persists the change in the
 * background, then posts a PodcastEvent on the default EventBus. Both pipelines go into one
 * CompositeSubscription that onCleared releases, so no callback reaches a cleared model.
 */
package com.elrinix.app.podcast.ui.newhome

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.account.HomeRepository
import com.elrinix.app.podcast.account.PodcastRepository
import com.elrinix.app.podcast.event.PodcastEvent
import com.elrinix.app.podcast.model.HomePageItem
import com.elrinix.app.podcast.model.Podcast
import com.elrinix.app.podcast.ui.download.DownloadsActivity
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity
import com.elrinix.app.podcast.ui.following.FollowingActivity
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity
import com.elrinix.app.podcast.utils.RxUtils
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * The drawer home's model (activity_home_page): the categories with their podcasts, and the
 * drawer rows' clicks.
 */
class HomeViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = HomeRepository()
    private val podcastRepository = PodcastRepository()
    /**
     * Every running load and follow update is added here; unsubscribing in onCleared drops
     * callbacks that would otherwise arrive after the screen is gone.
     */
    private val subscriptions = CompositeSubscription()
    val loading = ObservableField(false)
    val items = MutableLiveData<ArrayList<HomePageItem>>()

    val onNavigationClick = View.OnClickListener { v ->
        val target: Class<*>? = when (v.id) {
            R.id.like_menu -> FavoriteActivity::class.java
            R.id.download_menu -> DownloadsActivity::class.java
            R.id.playhistory_menu -> PlayHistoryActivity::class.java
            R.id.settings_menu -> SettingsActivity::class.java
            R.id.account_menu -> FollowingActivity::class.java
            else -> null
        }
        if (target != null) v.context.startActivity(Intent(v.context, target))
    }

    fun loadHomePage(force: Boolean) {
        // Set before the chain starts, so a bound progress view shows at once; both the success
        // and the error branch reset it.
        loading.set(true)
        subscriptions.add(Observable.just("")
                .map { repository.loadHomePage(getApplication(), force) }
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe({ result ->
                    loading.set(false)
                    // Categories are flattened in order, each header (type 0) followed by its
                    // podcasts (type 1). For two categories holding two and one podcasts, the list
                    // is header, podcast, podcast, header, podcast; a null result gives an empty
                    // list.
                    val list = arrayListOf<HomePageItem>()
                    result?.categories?.forEach { category ->
                        list.add(HomePageItem(0, category = category))
                        category.podcasts?.forEach { list.add(HomePageItem(1, podcast = it)) }
                    }
                    items.value = list
                }, {
                    loading.set(false)
                    // An empty list is still published on failure so observers redraw and leave
                    // the loading state.
                    items.value = arrayListOf()
                    Logger.e("load home page failed: %s", it)
                }))
    }

    /**
     * Flips the podcast's follow state at once; the database and the server follow in the
     * background.
     */
    fun toggleFollow(podcast: Podcast) {
        // Toggles between 1 and 0; any value other than 1 becomes 1.
        podcast.is_follow = if (podcast.is_follow == 1) 0 else 1
        // The update runs on the IO scheduler, and the event carries the same podcast object once
        // it has been written, delivered on the main thread.
        subscriptions.add(Observable.just(podcast)
                .map { podcastRepository.updateFollowState(it); it }
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe({ EventBus.getDefault().post(PodcastEvent(it)) },
                        { Logger.e("follow state change failed: %s", it) }))
    }

    override fun onCleared() {
        RxUtils.unsubscribeAll(subscriptions)
    }
}
