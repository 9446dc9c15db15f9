/*
 * Turns each push data message into a notification that can be tapped and stores every new token
 * with a flag that it still has to be sent. onMessageReceived drops messages without an action and
 * new-episode messages for podcasts whose switch is off. It takes title and body from the
 * notification part, or else from the data, and copies every data entry into the DispatchActivity
 * intent. It then makes sure the channel exists and posts the notification.
 */
package com.elrinix.app.podcast.bgservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.DispatchActivity;
import com.elrinix.app.podcast.utils.NotificationChannelUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * Receives the push messages of the podcasts' topics (FcmSubscribeService) and shows each as a
 * notification whose tap hands the message's data (action, episode_id, episode_id_tag, ...) to
 * DispatchActivity, where IntentRouter routes it. A new push token is kept for GcmTokenUpdater.
 */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Logger.d("new fcm token:%s", token);
        PrefsUtils.setGcmToken(token);
        PrefsUtils.setShouldUpdateGcmToken(true);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String action = data.get("action");
        String podcastId = data.get("podcast_id");
        Logger.d("push message action = %s, data = %s", action, data);
        // A message with no action is never shown.
        if (action == null) return;
        // Case does not matter, so "NEWEPISODE" matches as well.
        boolean newEpisode = "newEpisode".equalsIgnoreCase(action);
        // NotificationSettingsActivity's per-podcast switch, on unless turned off.
        if (newEpisode && podcastId != null
                && !PrefsUtils.getBoolean(this, "new_episode_notification_switch_" + podcastId, true)) {
            return;
        }
        RemoteMessage.Notification notification = message.getNotification();
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("body");

        Intent intent = new Intent(this, DispatchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The current milliseconds, cut to int, serve as both notification id and request code.
        // Each message therefore gets its own notification and its own PendingIntent, instead of
        // FLAG_UPDATE_CURRENT overwriting the extras of an earlier one.
        int id = (int) System.currentTimeMillis();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = newEpisode ? "new_episode_channel_id" : "default_notification_id";
        // From Android 8 on, a notification posted to a channel that does not exist is not shown,
        // so the channel is created before notify.
        if (newEpisode) {
            NotificationChannelUtils.createNewEpisodeChannel(manager);
        } else {
            NotificationChannelUtils.createDefaultChannel(manager);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, flags));
        manager.notify(id, builder.build());
    }
}
