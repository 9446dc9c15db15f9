/*
 * Loads one episode and its podcast off the main thread and publishes them to the player screen
 * through LiveData. loadData runs loadEpisodeAndPodcast on the io scheduler. That method reads the
 * local DAO first and calls the remote repositories only when the local data falls short and the
 * network is available. It stores what it finds in the episode and podcast fields and returns a
 * status code. onDataLoaded then runs on the main thread and pushes both objects out only for code
 * 0, while onLoadFailed handles thrown errors. The loading flag is posted true at the start and
 * false in both of these end paths.
 */
package com.elrinix.app.podcast.ui.player;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.e.DisposableViewModel;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.utils.AppUtils;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioPlayerViewModel extends DisposableViewModel {
    private Episode episode;
    private Podcast podcast;
    public MutableLiveData<Podcast> podcastLiveData = new MutableLiveData<>();
    public MutableLiveData<Episode> episodeLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> dataLoadedLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> showEmptyLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> showErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> playingLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> bufferingLiveData = new MutableLiveData<>();

    private PodcastRepository podcastRemoteSource;
    private EpisodeRepository episodeRemoteSource;

    public AudioPlayerViewModel(Application application) {
        super(application);
    }

    /**
     * Returns 0 on success, -1 when no episode was found locally or remotely, and -2 when the
     * episode loaded but its podcast did not.
     */
    private Integer loadEpisodeAndPodcast(String episodeId, String episodeIdTag, String type) {
        // postValue is used instead of setValue because this method runs on an io thread.
        getLoading().postValue(true);
        if (episodeRemoteSource == null) episodeRemoteSource = new EpisodeRepository();
        Episode epi = PodcastDao.getInstance().getEpisode(episodeId);
        // The remote fetch happens only when Episode.complete rejects the local record and the
        // network is up. Offline, an incomplete but non-null local episode is still used.
        if (!Episode.complete(epi) && AppUtils.isNetworkAvailable(getApplication())) {
            EpisodeObject episodeObject = episodeRemoteSource.fetchEpisode(episodeId, episodeIdTag);
            if (episodeObject != null) {
                epi = episodeObject.getEpisode();
            }
        }
        // Stops before the podcast lookup when neither source yielded an episode.
        if (epi == null) return -1;
        // Assigned before the podcast lookup, so the log in onDataLoaded shows the episode even
        // when the result is -2.
        episode = epi;

        if (podcastRemoteSource == null) podcastRemoteSource = new PodcastRepository();
        Podcast podcast = null;

        // A DbException is logged and treated like a missing row, so control falls through to the
        // remote request.
        try {
            podcast = PodcastDao.getInstance().getPodcast(episode.getPodcast_id());
        } catch (DbException e) {
            Logger.e("load single podcast error:%s", e);
        }

        if (podcast == null && AppUtils.isNetworkAvailable(getApplication())) {
            podcast = podcastRemoteSource.requestPodcast(episode.getPodcast_id(), episode.getPodcast_id_tag());
        }

        if (podcast == null) return -2;

        this.podcast = podcast;

        return 0;
    }

    private void onDataLoaded(Integer result) {
        getLoading().postValue(false);
        Logger.i("episode = %s, podcast = %s", episode, podcast);
        // For -1 or -2 the only effects are clearing the loading flag and the log line above.
        if (result == 0) {
          podcastLiveData.setValue(podcast);
          episodeLiveData.setValue(episode);
          dataLoadedLiveData.setValue(true);
        }
    }

    private void onLoadFailed(Throwable throwable) {
        getLoading().postValue(false);
        Logger.e("init data failed: %s", throwable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public void loadData(String episodeId, String episodeIdTag) {
        Logger.t("AudioPlayerVM").e("load data epi id = %s, epi id tag = %s", episodeId, episodeIdTag);
        // The empty string is only a trigger so that the map step runs on the io scheduler. The
        // resulting subscription is passed to addDisposable.
        addDisposable(Observable.just("").map(type -> loadEpisodeAndPodcast(episodeId, episodeIdTag, type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadFailed));
    }
}
