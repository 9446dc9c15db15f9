/*
 * Supplies the play-history screen with a list of episodes and a loading flag, both as LiveData.
 * loadHistory sets loading, reads the history through an Rx chain and publishes the result.
 * markUnplayed changes one episode in the repository and reloads, so the screen sees the new list
 * through the same LiveData.
 */
package com.elrinix.app.podcast.ui.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.e.DisposableViewModel;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.utils.RxUtils;

import java.util.List;

import rx.Observable;

/**
 * Played episodes, newest first, read off the main thread; marking one unplayed drops it from the
 * list.
 */
public class HistoryViewModel extends DisposableViewModel {

    private final EpisodeRepository repository = new EpisodeRepository();
    private final MutableLiveData<List<Episode>> episodes = new MutableLiveData<>();

    public HistoryViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<Episode>> getEpisodes() {
        return episodes;
    }

    public void loadHistory() {
        // Loading goes false on both paths; on error the last published list stays unchanged.
        getLoading().setValue(true);
        addDisposable(Observable.just("")
                .map(s -> repository.getPlayHistorySafe())
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(list -> {
                    getLoading().setValue(false);
                    episodes.setValue(list);
                }, e -> getLoading().setValue(false)));
    }

    public void markUnplayed(Episode episode) {
        // The change is made on the caller's thread before the reload starts, so the reload
        // already reflects it.
        repository.markEpisodeUnplayed(episode.getId());
        loadHistory();
    }
}
