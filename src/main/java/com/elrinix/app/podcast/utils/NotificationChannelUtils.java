/*
 * Creates the app's two notification channels, the default one and the new-episode one, on Android
 * 8.0 and later. Each method first looks up its channel ID and creates the channel only when none
 * exists, so calling them again is harmless.
 */
package com.elrinix.app.podcast.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class NotificationChannelUtils {

    public static void createDefaultChannel(NotificationManager notificationManager) {
        if (notificationManager == null) return;
        // Notification channels exist only from API 26, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("default_notification_id");
            // An existing channel is left untouched, which keeps any settings the user has changed
            // on it.
            if(notificationChannel == null) {
                notificationChannel = new NotificationChannel("default_notification_id", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Notification Message");
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }
    }

    public static void createNewEpisodeChannel(NotificationManager notificationManager) {
        if (notificationManager == null) return;
        // Same create-if-missing pattern as the default channel, but for the new-episode ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("new_episode_channel_id");
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel("new_episode_channel_id", "New Episode", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("New Episode");
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
