/*
 * Schedules one periodic job and runs each firing on its own thread, because onStartJob is called
 * on the main thread. Returning true from onStartJob keeps the job open until that thread calls
 * jobFinished.
 */
package com.elrinix.app.podcast.bgservice;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.BackgroundPodcastUpdater;
import com.orhanobut.logger.Logger;

/**
 * Runs BackgroundPodcastUpdater every PbConf.BG_SYNC_INTERVAL_SEC while a network is up: the
 * followed podcasts' new episodes are saved and counted.
 */
public class PodcastUpdateJobService extends JobService {
    private static final int JOB_ID = 3600;

    /** Schedules the periodic update; scheduling again replaces the pending job. */
    public static void schedule(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, PodcastUpdateJobService.class))
                .setPeriodic(PbConf.BG_SYNC_INTERVAL_SEC * 1000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        new Thread(() -> {
            try {
                new BackgroundPodcastUpdater().updateFollowedPodcasts();
            } catch (Exception e) {
                Logger.e("background update failed: %s", e);
            }
            // Reached whether the update succeeded or threw; false asks for no retry, and the next
            // period runs the update again.
            jobFinished(params, false);
        }, "podcast-update").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the system to reschedule a job it stops early; the running thread is not
        // interrupted.
        return true;
    }
}
