/*
 * Posts the download service's single foreground notification, on Android O and later only. The
 * constructor registers a silent, low-importance channel. getBuilder lazily creates one builder
 * that every later call reuses and changes, so settings from one call, such as a content intent,
 * stay for the next. showStarted stores the episode and podcast and posts an indeterminate
 * progress notification; show reposts from those stored values and falls back to a generic title
 * until showStarted has run. cancel removes the notification.
 */
package com.elrinix.app.podcast.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;

import com.orhanobut.logger.Logger;

public class DownloadNotifier {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private DownloaderService service;
    private Episode episode;
    private Podcast podcast;

    public DownloadNotifier(DownloaderService service) {
        this.service = service;
        if (service == null) {
            Logger.i("downloader service is null!!");
        }
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.i("create notification channel in downloader service");
            notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must match the one given to the builder in getBuilder. Low importance
            // with vibration, lights and sound off keeps repeated updates quiet.
            NotificationChannel notificationChannel = new NotificationChannel("Elrinix Downloader", "Elrinix Downloader", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setDescription("Elrinix Downloader");
            // A failure here is only logged, so construction still completes.
            try {
                notificationManager.createNotificationChannel(notificationChannel);
            } catch (Exception ex) {
                Logger.e("createNotificationChannel:%s", ex);
            }
        }
    }

    /**
     * The builder is made once. Ongoing with auto-cancel off means the user cannot dismiss it
     * while downloads run.
     */
    private NotificationCompat.Builder getBuilder() {
        Logger.i("==createNotificationBuilder==");
        if (builder == null) {
            builder = new NotificationCompat.Builder(service, "Elrinix Downloader");
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Priority 2 is NotificationCompat.PRIORITY_MAX; from O on, the channel importance
                // governs instead.
                builder.setPriority(2);
                builder.setSmallIcon(R.mipmap.notification_small_icon);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(2);
                builder.setSmallIcon(R.mipmap.podcast_icon);
            }
            builder.setDefaults(64);
        }
        return builder;
    }

    /**
     * Builds a two-activity back stack: a tap opens PodcastActivity for the episode's podcast,
     * given by the two podcast extras, and Back leads to ChannelsActivity.
     */
    private PendingIntent createContentIntent(Episode episode) {
        Intent[] intents = new Intent[2];
        Intent homeIntent = new Intent(service, ChannelsActivity.class);
        intents[0] = homeIntent;
        intents[1] = new Intent(service, PodcastActivity.class);
        intents[1].putExtra("podcast_id", episode.getPodcast_id());
        intents[1].putExtra("podcast_id_tag", episode.getPodcast_id_tag());
        return PendingIntent.getActivities(service.getApplicationContext(), 0, intents, 0);
    }

    /**
     * Passing true also removes the notification, not only the foreground state.
     */
    public void cancel() {
        Logger.i("cancel notification");
        service.stopForeground(true);
    }

    public void show() {
        // Below O nothing is posted, so this class never puts the service in the foreground there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        try {
            NotificationCompat.Builder localBuilder = getBuilder();
            localBuilder.setSound(null);
            localBuilder.setSmallIcon(R.mipmap.notification_small_icon);
            localBuilder.setContentTitle(episode == null ? "Elrinix Downloader" : episode.getTitle());
            localBuilder.setContentText(podcast == null ? "" : podcast.getTitle());
            localBuilder.setColor(service.getResources().getColor(R.color.title_bar_bg));
            // With no episode there is no tap target, and progress gets a maximum of 0 with
            // indeterminate off. This overwrites the indeterminate bar that showStarted leaves on
            // the shared builder.
            if (episode != null) {
                localBuilder.setContentIntent(createContentIntent(episode));
            } else {
                localBuilder.setProgress(0, 100, false);
            }
            // Reusing showStarted's id updates the same notification rather than adding one.
            // Failures are caught and logged.
            service.startForeground(10092, localBuilder.build());
        } catch (Exception ex) {
            Logger.e("error:%s", ex);
        }
    }

    /**
     * Unlike show, nothing is caught here, so an exception from startForeground reaches the
     * caller.
     */
    public void showStarted(Episode episode, Podcast podcast) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        this.episode = episode;
        this.podcast = podcast;
        NotificationCompat.Builder localBuilder = getBuilder();
        localBuilder.setSound(null);
        localBuilder.setSmallIcon(R.mipmap.notification_small_icon);
        localBuilder.setContentTitle(this.episode == null ? "Elrinix Downloader" : this.episode.getTitle());
        localBuilder.setContentText(podcast == null ? "" : podcast.getTitle());
        localBuilder.setContentText(podcast == null ? "" : podcast.getTitle());
        localBuilder.setColor(service.getResources().getColor(R.color.title_bar_bg));
        localBuilder.setProgress(0, 0, true);
        service.startForeground(10092, localBuilder.build());
    }
}
