/*
 * Each sendPlayingStats call saves one session on an io thread, then sends every stored session in
 * one request, so sessions left by earlier failed uploads go along with the new one. upload is
 * synchronized, so two sessions ending close together cannot both send and delete the same rows.
 */
package com.elrinix.app.podcast.bgservice;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.utils.JsonUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Keeps each listening session in the PlayingStats table and uploads all kept sessions to
 * users/androidEpisodeStatsV2; uploaded rows are deleted, failed ones wait for the next upload.
 * Time saved by smart speed is summed up and sent along as the banner.
 */
public class StatsUploader {
    /**
     * Saved time in milliseconds since the last successful smart-speed upload; it is sent as whole
     * seconds.
     */
    private long savedTimeMs;

    public void accumulateSavedTime(long time) {
        savedTimeMs += time;
    }

    public Subscription sendPlayingStats(PlayingStats stats, boolean smartSpeed) {
        return Observable.fromCallable(() -> upload(stats, smartSpeed))
                .subscribeOn(Schedulers.io())
                .subscribe(sent -> Logger.i("playing stats uploaded: %d", sent),
                        e -> Logger.e("upload playing stats failed: %s", e));
    }

    private synchronized int upload(PlayingStats stats, boolean smartSpeed) throws Exception {
        App.getDb().save(stats);
        List<PlayingStats> pending = App.getDb().findAll(Selector.from(PlayingStats.class));
        if (pending == null || pending.isEmpty()) {
            return 0;
        }
        // Only a smart-speed upload reports saved time, e.g. 12500 ms is sent as "12"; otherwise
        // "0" is sent.
        long saved = smartSpeed ? savedTimeMs / 1000 : 0;
        Response<ResponseBody> response = RetrofitClient.getRestApi()
                .uploadPlayStatsSync(JsonUtils.toJson(pending), String.valueOf(saved)).execute();
        // On an HTTP error nothing is deleted and savedTimeMs is kept, so both go out again with
        // the next session.
        if (!response.isSuccessful()) {
            return 0;
        }
        for (PlayingStats sent : pending) {
            App.getDb().delete(sent);
        }
        // Cleared only after success and only for smart speed, since only then was the time sent.
        if (smartSpeed) {
            savedTimeMs = 0;
        }
        return pending.size();
    }
}
