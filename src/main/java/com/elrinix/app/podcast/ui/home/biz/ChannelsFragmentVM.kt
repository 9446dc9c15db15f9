/*
 * Loads the home page on an io thread and flattens the result into one list of typed HomePageItem
 * rows for the channels grid: 0 for headers, 1 for podcasts, 2 for playlists and 3 for fillers. A
 * playlist section comes first, then each category with its podcasts. Results are posted on the
 * main thread to loading, data, errorMessage and homePageResult. updateNewEpisodeCounts then
 * stamps stored counts onto the podcast rows and inverts dataChanged so the fragment redraws.
 * Subscriptions go through the inherited addDisposable.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.account.HomeRepository
import com.elrinix.app.podcast.account.PodcastRepository
import com.elrinix.app.podcast.model.HomePageItem
import com.elrinix.app.podcast.model.HomePageResult
import com.elrinix.app.podcast.model.Podcast
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.LocaleUtils
import com.elrinix.app.podcast.utils.PrefsUtils
import com.elrinix.app.podcast.utils.ResourceUtils
import com.elrinix.app.podcast.e.DisposableViewModel
import com.orhanobut.logger.Logger
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.schedulers.Schedulers

class ChannelsFragmentVM(app: Application) : DisposableViewModel(app) {
    private val repository: HomeRepository = HomeRepository()
    private val subRepository = PodcastRepository()
    private val homePageResult = MutableLiveData<HomePageResult>()
    val errorMessage = MutableLiveData<String>()
    val data = MutableLiveData<ArrayList<HomePageItem>>()
    val dataChanged = MutableLiveData<Boolean>()
    val isPremium = MutableLiveData<Boolean>(false)

    val refreshIndex = MutableLiveData<Int>()
    val index = MutableLiveData<Int>()

    init {
        Logger.i("zyy customer = %s", "bscpodcast")
        if (AppUtils.isPremium()) {
            isPremium.setValue(true)
        }
    }

    fun loadHomePage(force: Boolean) {
        Logger.i("to load home page data")
        // dataChanged is seeded here, before updateNewEpisodeCounts inverts it with a non-null
        // assertion.
        dataChanged.setValue(false)
        refreshIndex.setValue(-1)
        loading.setValue(true)
        // The map runs the blocking repository call on an io thread, and the subscribe callbacks
        // run on the main thread, which is why setValue is used.
        addDisposable(Observable.just("")
                .map({ repository.loadHomePage(getApplication<Application>(), force) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading.setValue(false)
                    // A result that carries an error only posts errorMessage; data keeps its
                    // previous list.
                    if (it?.error == null) {
                        homePageResult.setValue(it)
                        Logger.i("home page result = %s", it)
                        val items = arrayListOf<HomePageItem>()
                        it!!.playlists?.let { playlists ->
                            if (playlists.isNotEmpty()) {
                                items.add(HomePageItem(0, null, HomePageResult.Category().apply {
                                    name = with(LocaleUtils.INSTANCE.getCurrentLocale(getApplication<Application>())) {
                                        ResourceUtils.getLocalizedString(getApplication(), R.string.channels_category_play_list, language, country)
                                    }
                                }))

                                playlists.forEach { playlist ->
                                    items.add(HomePageItem(2, playlist = playlist))
                                }

                                // A type-3 row follows when the playlist count is not a multiple
                                // of three: 4 playlists give 4 % 3 = 1, so one filler is appended,
                                // while 6 give none.
                                if (playlists.size % 3 > 0) {
                                    items.add(HomePageItem(3))
                                }
                            }
                        }

                        val categories = it.categories
                        Logger.i("categories size = %d", categories.size)
                        // 只有一个no-folder分类时不显示分类标题
                        val folder = categories.size == 1 && "no-folder" == categories[0].name
                        categories.forEach { category ->
                            Logger.i("categories = %s", category)
                            // Header rows carry the Category itself; the podcast rows (type 1)
                            // follow in the category's own order unless sorted below.
                            if (!folder) items.add(HomePageItem(0, null, category))
                            category.podcasts?.let { podcasts ->
                                if (AppUtils.isPremium() && podcasts != null && podcasts.size > 1) {
                                    podcasts.sortWith(LastPublishComparator<Podcast>())
                                }

                                Logger.i("podcasts size = %d", podcasts.size)
                                podcasts.forEach { podcast ->
                                    items.add(HomePageItem(1, podcast = podcast))
                                }
                            }
                        }
                        data.setValue(items)
                        Logger.i("item size = %d", items.size)
                    } else {
                        errorMessage.setValue(it?.error)
                    }
                }, {
                    // A thrown error only clears loading and is logged; neither data nor
                    // errorMessage changes.
                    loading.setValue(false)
                    Logger.e("error: $it")
                }))
    }

    fun updateNewEpisodeCounts() {
        data.value?.let {
            it.forEach { item ->
                if (item.type == 1) {
                    // Each podcast row reads an int stored under count_new_episode_of_ followed by
                    // its id, so id 42 gives count_new_episode_of_42.
                    val count = PrefsUtils.getInt(getApplication<Application>(), String.format("count_new_episode_of_%s", item.podcast?.id))
                    Logger.i("read new episode count = %d", count)
                    item.newCount = count
                }
            }
        }
        // The flag is inverted on each call; the fragment observes it and redraws the whole
        // adapter.
        dataChanged.setValue(!dataChanged.value!!)
    }
}
