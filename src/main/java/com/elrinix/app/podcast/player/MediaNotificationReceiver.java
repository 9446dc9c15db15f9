/*
 * Shows a media-style notification for a MediaBrowserServiceCompat and turns taps on its buttons
 * into transport commands on the service's media session. The constructor binds a controller to
 * the session token, makes sure the notification channel exists, prepares one broadcast
 * PendingIntent per button and clears old notifications. startNotification must run before
 * anything is shown: it reads the current metadata and state, registers the controller callback
 * and this receiver, then posts under id 412. After that the callback rebuilds the notification on
 * each change, and stopNotification undoes the registrations.
 */
package com.elrinix.app.podcast.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.DispatchActivity;

import com.orhanobut.logger.Logger;

public class MediaNotificationReceiver extends BroadcastReceiver {

    /**
     * The owning service is used as the Context for intents and system services, and to enter or
     * leave the foreground.
     */
    private final MediaBrowserServiceCompat context;
    private NotificationManager notificationManager;
    /**
     * Taken from the current mediaController; onReceive sends every button press through it.
     */
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * The session token last bound; refreshMediaController compares against it to decide whether
     * to rebuild the controller.
     */
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    /**
     * Read once in startNotification and replaced afterwards by controller callbacks;
     * buildNotification reads it on every rebuild.
     */
    private MediaMetadataCompat metadata;
    /**
     * Picks the play or pause button and, together with started, decides how
     * configurePlaybackStyle marks the notification.
     */
    private PlaybackStateCompat playbackState;

    private PendingIntent pauseIntent;
    private PendingIntent playIntent;
    private PendingIntent stopIntent;
    private PendingIntent forwardIntent;
    private PendingIntent rewindIntent;

    /**
     * True between a successful startNotification and stopNotification. It prevents a second
     * registration and decides whether a newly built controller gets the callback.
     */
    private boolean started = false;
    private int notificationColor;


    public MediaNotificationReceiver(MediaBrowserServiceCompat context) {
        this.context = context;

        // This must run before anything reads transportControls or mediaController. started is
        // still false here, so the callback is not registered yet.
        refreshMediaController();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationColor = Color.DKGRAY;

        // The check runs after notificationManager is set, because hasNotificationChannel queries
        // it on API 26 and up.
        if (!hasNotificationChannel()) createNotificationChannel();

        createActionIntents();

        // Removes any notifications this app left posted.
        notificationManager.cancelAll();
    }


    /**
     * Buttons are added in a fixed order: rewind at index 0, play or pause at 1, forward at 2, and
     * from API 21 close at 3. The compact-view indices in buildNotification depend on this order.
     */
    private void addActions(NotificationCompat.Builder builder) {
        builder.addAction(R.mipmap.ic_notification_rewind, "", rewindIntent);
        // A null state counts as not playing, so the play button is shown.
        if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            builder.addAction(new NotificationCompat.Action(R.mipmap.ic_notification_pause, "", pauseIntent));
        } else {
            builder.addAction(new NotificationCompat.Action(R.mipmap.ic_notification_play, "", playIntent));
        }
        builder.addAction(R.mipmap.ic_notification_forward, "", forwardIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.addAction(R.mipmap.player_close, "", stopIntent);
        }
    }

    private Notification buildNotification() {
        Logger.d("create notification mMetadata=%s", metadata);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "elrinix_player_channel_id");

        final MediaStyle style = new MediaStyle();


        style.setMediaSession(sessionToken);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 only three actions exist, so the compact view shows indices 0 to 2 and
            // the stop intent goes to the style's cancel button instead.
            style.setShowActionsInCompactView(0, 1, 2);
            style.setCancelButtonIntent(stopIntent);
            style.setShowCancelButton(true);
        } else {
            // From API 21 the close action is index 3, so all four buttons appear in the compact
            // view.
            style.setShowActionsInCompactView(0, 1, 2, 3);
        }

        addActions(builder);
        MediaDescriptionCompat description;
        Bitmap icon;
        if (metadata != null) {
            description = metadata.getDescription();
            icon = description.getIconBitmap();
            if (icon == null) {
                Logger.i("large icon bitmap: null!!", new Object[0]);
            } else {
                Logger.i("large icon bitmap: get it!", new Object[0]);
            }
        } else {
            // Without metadata, a placeholder title and the bundled logo are used so the
            // notification still has content.
            description = new MediaDescriptionCompat.Builder().setTitle("Sample Audio").build();
            icon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.default_widget_logo);
        }
        Logger.i("notification title: %s, subtitle = %s", description.getTitle(), description.getSubtitle());

        int smallIcon = R.mipmap.ic_launcher;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = R.mipmap.notification_small_icon;
        }

        // Media style is skipped on Huawei devices running Android 5.x
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                Logger.i("set media style on android L");
                builder.setStyle(style);
            }
        } else {
            Logger.i("set media style on non-Android L device");
            builder.setStyle(style);
        }
        builder.setColor(notificationColor)
                .setLargeIcon(icon)
                .setSmallIcon(smallIcon)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setContentIntent(createContentIntent());

        // From API 24 the notification is public on the lock screen; earlier versions raise the
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        // Runs last, so its priority and ongoing flags override anything set above.
        configurePlaybackStyle(builder);
        return builder.build();
    }

    /**
     * 创建通知通道,只在api 26以上创建，少于26没有用
     */
    private void createNotificationChannel() {
        // Sound, lights and vibration are all off, so the frequent reposts on state changes stay
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("elrinix_player_channel_id",
                    "Sample Audio", NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setDescription("Sample Audio");

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private PendingIntent createContentIntent() {

        Intent openUI = new Intent(context, DispatchActivity.class);

        // CLEAR_TOP reuses an existing DispatchActivity in the task by removing the activities
        // above it.
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (metadata != null) {
            openUI.putExtra("action", "audio_player");
            openUI.putExtra("episode_id", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            openUI.putExtra("episode_id_tag", metadata.getString(MediaMetadataCompat.METADATA_KEY_COMPOSER));
        }

        // FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent with request code
        // 0. A rebuild after a metadata change therefore carries the new episode id.
        return PendingIntent.getActivity(context, 0, openUI,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * All five intents share request code 100 but differ by action, so the system keeps them as
     * separate PendingIntents. setPackage limits delivery to this app.
     */
    private void createActionIntents() {
        final String pkg = context.getPackageName();
        pauseIntent = PendingIntent.getBroadcast(context, 100,
                new Intent("com.elrinix.app.podcast.media.pause").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        playIntent = PendingIntent.getBroadcast(context, 100, new Intent("com.elrinix.app.podcast.media.play").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        forwardIntent = PendingIntent.getBroadcast(context, 100,
                new Intent("com.elrinix.app.podcast.media.forward").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        rewindIntent = PendingIntent.getBroadcast(context, 100,
                new Intent("com.elrinix.app.podcast.media.rewind").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        stopIntent = PendingIntent.getBroadcast(context, 100,
                new Intent("com.elrinix.app.podcast.media.stop").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

    }

    /**
     * Below API 26 there are no channels, so this reports true and nothing is created.
     */
    private boolean hasNotificationChannel() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || notificationManager.getNotificationChannel("elrinix_player_channel_id") != null;
    }


    private void configurePlaybackStyle(NotificationCompat.Builder builder) {
        // Before start, or with no state, the service leaves the foreground and removes its
        // notification. This also happens during startNotification, because started is set only
        // afterwards; startForeground then follows right away.
        if (playbackState == null || !started) {
            context.stopForeground(true);
        } else {
            Logger.i("playback state = %d", playbackState.getState());
            // While playing, the notification is ongoing at maximum priority, so it cannot be
            // swiped away. Every other state lets the user dismiss it.
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setShowWhen(false);
                builder.setOngoing(true);
            } else {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setShowWhen(false);
                builder.setOngoing(false);
            }
        }
    }

    /**
     * Rebinds only when the service's token differs from the stored one, and moves the callback
     * from the old controller to the new one.
     */
    private void refreshMediaController() {
        final MediaSessionCompat.Token newToken = context.getSessionToken();
        if (sessionToken == null || !sessionToken.equals(newToken)) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            sessionToken = newToken;

            // If construction fails, the exception is only printed and the previous controller and
            // transportControls stay in place.
            try {
                mediaController = new MediaControllerCompat(context, sessionToken);
                transportControls = mediaController.getTransportControls();
                if (started) {
                    mediaController.registerCallback(controllerCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void startNotification() {
        Logger.i("start notification:%b", started);
        if (!started) {
            // Reads the current session state directly, since the callback reports only later
            // changes.
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();

            Logger.i("playback position:%s", playbackState);

            final Notification notification = buildNotification();

            if (null != notification) {
                mediaController.registerCallback(controllerCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.elrinix.app.podcast.media.pause");
                filter.addAction("com.elrinix.app.podcast.media.play");
                filter.addAction("com.elrinix.app.podcast.media.forward");
                filter.addAction("com.elrinix.app.podcast.media.rewind");
                filter.addAction("com.elrinix.app.podcast.media.stop");

                // This registration is what lets the button PendingIntents from
                // createActionIntents reach onReceive.
                context.registerReceiver(this, filter);
                // From API 26 the service is promoted to the foreground with this notification;
                // earlier versions only post it under the same id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForeground(412, notification);
                    Logger.i("start foreground service success!");
                } else {
                    notificationManager.notify(412, notification);
                }

                // Set only after the callback and receiver are registered, so stopNotification
                // undoes exactly these.
                started = true;
            }
        }

    }


    /**
     * Each change is stored in the shared field before rebuilding, so buildNotification reads the
     * new value.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {

            MediaNotificationReceiver.this.metadata = metadata;
            Logger.d("meta data changed:", metadata);

            final Notification notification = buildNotification();

            if (null != notification) {
                // Posting under the same id replaces the shown notification instead of adding a
                // second one.
                notificationManager.notify(412, notification);

            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {

            MediaNotificationReceiver.this.playbackState = state;
            // A null, stopped, none or error state ends the notification entirely; any other state
            // redraws it.
            if (state == null
                    || state.getState() == PlaybackStateCompat.STATE_STOPPED
                    || state.getState() == PlaybackStateCompat.STATE_NONE
                    || state.getState() == PlaybackStateCompat.STATE_ERROR) {

                stopNotification();
            } else {
                final Notification notification = buildNotification();
                if (null != notification) {
                    notificationManager.notify(412, notification);

                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Logger.d("Session was destroyed, resetting to the new session token");
            // Reads the service's token again. If it changed, a new controller is built, and it
            // gets this callback while started is true.
            refreshMediaController();
        }
    };

    /**
     * 停止通知栏播放样式
     */
    public void stopNotification() {
        // Acts once per start; a second call does nothing.
        if (started) {
            started = false;

            mediaController.unregisterCallback(controllerCallback);
            // An IllegalArgumentException from unregistering a receiver that is not registered is
            // ignored. cancel runs first, so the notification is removed either way.
            try {
                notificationManager.cancel(412);
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                //ALREADY unregistered
            }
            // Drops foreground status and removes the notification tied to it.
            context.stopForeground(true);

        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Maps each button action registered in startNotification to the matching transport
        // command.
        final String action = intent.getAction();
        Logger.d("notification action %s", action);
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.elrinix.app.podcast.media.play":
                transportControls.play();
                break;
            case "com.elrinix.app.podcast.media.pause":
                transportControls.pause();
                break;
            case "com.elrinix.app.podcast.media.forward":
                transportControls.fastForward();
                break;
            case "com.elrinix.app.podcast.media.rewind":
                transportControls.rewind();
                break;
            case "com.elrinix.app.podcast.media.stop":
                transportControls.stop();
                break;
            default:
                Logger.e("unknown actions!");
        }
    }
}
