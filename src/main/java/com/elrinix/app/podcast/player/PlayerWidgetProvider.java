/*
 * Drives the home-screen player widget. Senders store the newest progress or state event in static
 * fields, then send an explicit broadcast to this provider. onReceive then rebuilds the views for
 * every placed widget from those fields. The provider object only lives for one broadcast, so the
 * static fields carry data between broadcasts until onDisabled clears them. Tapping the widget
 * opens the current episode, or the channels screen when no episode is known.
 */
package com.elrinix.app.podcast.player;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.event.PlayerInfoEvent;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.ui.home.DispatchActivity;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.orhanobut.logger.Logger;
import com.bumptech.glide.BitmapTypeRequest;

public class PlayerWidgetProvider extends AppWidgetProvider {
    /**
     * Static because each broadcast gets a new provider instance. These hold the latest manager,
     * ids, events, logo size and views across broadcasts.
     */
    public static AppWidgetManager appWidgetManager;
    public static int[] appWidgetIds;
    public static PlayerProgressEvent progressEvent;
    public static PlayerInfoEvent stateEvent;
    public static int logoWidth;
    public static int logoHeight;
    public static RemoteViews remoteViews;
    /**
     * Overwritten for each widget drawn; only the last target stays referenced.
     */
    private AppWidgetTarget logoTarget;


    /**
     * Also caches the ids in the static appWidgetIds.
     */
    public static int[] getAppWidgetIds2(Context context) {
        ComponentName me = new ComponentName(context, PlayerWidgetProvider.class);
        AppWidgetManager manager = getAppWidgetManager(context);
        appWidgetIds = manager.getAppWidgetIds(me);
        return appWidgetIds;
    }

    public static AppWidgetManager getAppWidgetManager(Context context) {
        appWidgetManager = AppWidgetManager.getInstance(context);
        return appWidgetManager;
    }

    /**
     * An explicit intent to this class, so the click comes back to onReceive's enterplayer branch.
     */
    public static PendingIntent getEnterPlayerIntent(Context context) {
        Intent entedPlayerIntent = new Intent(context, PlayerWidgetProvider.class);
        entedPlayerIntent.setAction("com.elrinix.app.bscpodcast.widget.player.enterplayer");
        entedPlayerIntent.setPackage(context.getPackageName());

        PendingIntent entedPlayerPendingIntent = PendingIntent.getBroadcast(context, 0, entedPlayerIntent, 0);
        return entedPlayerPendingIntent;
    }

    /**
     * An action-only broadcast limited to this package. This class has no onReceive branch for it.
     * PendingIntents with request code 0 stay distinct because their actions differ.
     */
    public static PendingIntent getPlayPauseIntent(Context context) {
        Intent intent = new Intent("com.elrinix.app.bscpodcast.audioplayer.widget.play_pause");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }

    /**
     * Builds new views on every call, replaces the static remoteViews, and binds the root and
     * three buttons to their broadcasts.
     */
    public static RemoteViews buildRemoteViews(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.player_widget);
        PendingIntent enterPlayerIntent = PlayerWidgetProvider.getEnterPlayerIntent(context);
        PendingIntent seekBackIntent = PlayerWidgetProvider.getSeekBackIntent(context);
        PendingIntent seekFowardIntent = PlayerWidgetProvider.getSeekForwardIntent(context);
        PendingIntent playPauseIntent = PlayerWidgetProvider.getPlayPauseIntent(context);
        remoteViews.setOnClickPendingIntent(R.id.player_widget_root, enterPlayerIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_seek_prev, seekBackIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_play_pause, playPauseIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_seek_forward, seekFowardIntent);

        return remoteViews;
    }

    public static PendingIntent getSeekForwardIntent(Context context) {
        Intent intent = new Intent("com.elrinix.app.bscpodcast.audioplayer.seekforward");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }

    public static PendingIntent getSeekBackIntent(Context context) {
        Intent intent = new Intent("com.elrinix.app.bscpodcast.audioplayer.seekback");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }

    /**
     * Stores the progress event and asks the widgets to refresh.
     *
     * @param context
     * @param event
     */
    public static void sendProgressEvent(Context context, PlayerProgressEvent event) {
        // Replaces any earlier event. Progress and state share one full redraw, so a tick also
        // re-applies the stored state.
        progressEvent = event;
        Intent intent = new Intent(context, PlayerWidgetProvider.class);
        intent.setAction("com.elrinix.app.bscpodcast.widget.player.progress");
        context.sendBroadcast(intent);
    }

    /**
     * The tracker's tick, copied since the tracker reuses its event: the bar's value is the
     * position, against the duration (both in ms).
     */
    public static void updateProgress(Context context, PlayerProgressEvent event) {
        // The fifth argument repeats the position.
        sendProgressEvent(context, new PlayerProgressEvent(event.getEpisodeId(), event.getPosition(),
                event.getDuration(), event.getParsedDuration(), event.getPosition()));
    }

    /**
     * Stores the player state event and asks the widgets to refresh.
     *
     * @param context
     * @param event
     */
    public static void sendStateEvent(Context context, PlayerInfoEvent event) {
        // Kept until replaced or until onDisabled runs, so later progress redraws still show this
        // episode.
        stateEvent = event;
        Intent intent = new Intent(context, PlayerWidgetProvider.class);
        intent.setAction("com.elrinix.app.bscpodcast.widget.player.state");
        context.sendBroadcast(intent);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Logger.e("==onAppWidgetOptionsChanged==");
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.e("==onDeleted==");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Logger.e("==onDisabled==");
        super.onDisabled(context);
        appWidgetIds = null;
        appWidgetManager = null;
        progressEvent = null ;
        stateEvent = null ;
        remoteViews = null;
    }

    @Override
    public void onEnabled(Context context) {
        Logger.e("==onEnabled==");
        super.onEnabled(context);
        PrefsUtils.putBoolean(context, "has_widget_on_launcher", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logo size is read on every broadcast that has an action, before any branch, so redraws
        // use the current dimensions.
        String action = intent.getAction();
        if (action != null) {
            logoWidth = context.getResources().getDimensionPixelSize(R.dimen.widget_player_logo_w);
            logoHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_player_logo_h);

            if (action.equals("com.elrinix.app.bscpodcast.widget.player.progress")
                    ||
                    action.equals("com.elrinix.app.bscpodcast.widget.player.state")
                    ) {

               // Fetches the manager and the current ids fresh, so widgets added since the last
               // redraw are included.
               updateRemoteViews(context,getAppWidgetManager(context),getAppWidgetIds2(context));

            } else if (action.equals("com.elrinix.app.bscpodcast.widget.player.enterplayer")) {
                // No access token means nothing opens. The early return also skips
                // super.onReceive, which does not handle this custom action.
                if (TextUtils.isEmpty(PrefsUtils.getAccessToken(App.appContext))) {
                    return;
                }
                Intent enterPlayerIntent;
                if (stateEvent != null && stateEvent.getEpisode() != null) {
                    Logger.e("enter player activity from widget player");
                    enterPlayerIntent = new Intent(context.getApplicationContext(), DispatchActivity.class);
                    enterPlayerIntent.putExtra("action", "showEpisode");
                    enterPlayerIntent.putExtra("episode_id", stateEvent.getEpisode().getId());
                    enterPlayerIntent.putExtra("episode_id_tag", stateEvent.getEpisode().getId_tag());
                } else {
                    Logger.e("enter home activity from widget player");
                    enterPlayerIntent = NavigationUtils.INSTANCE.createChannelsIntent(context.getApplicationContext(), false);
                }
                // Needed because the activity is started from a receiver context, not an activity.
                enterPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(enterPlayerIntent);
            }
        }
        // Passes the standard widget broadcasts on to the base class, which calls onUpdate,
        // onEnabled and the other callbacks.
        super.onReceive(context, intent);
    }

    /**
     * Builds each widget's views from the static events; a null event leaves that part as the
     * layout provides.
     */
    private void updateRemoteViews(Context context, AppWidgetManager appWidgetManager2, int[] appWidgetIds2) {
        for (int appWidgetId : appWidgetIds2) {
            RemoteViews remoteViews = buildRemoteViews(context);
            if (progressEvent != null) {
                Logger.e("progressEvent.getProgress() = " + progressEvent.getProgress());
                // Both values are cast to int. For example, progress 90000 against duration
                // 1800000 fills the bar to 5%.
                remoteViews.setInt(R.id.widget_pb_bar, "setProgress", (int) progressEvent.getProgress());
                remoteViews.setInt(R.id.widget_pb_bar, "setMax", (int) progressEvent.getDuration());
            }
            if (stateEvent != null ) {
                Logger.e("==updateRemoteViews==00") ;
                if (stateEvent.getEpisode() != null) {
                    // The target is given every id, so the logo that Glide loads later is applied
                    // to all the widgets.
                    logoTarget = new AppWidgetTarget(context, remoteViews, R.id.iv_player_widget_logo, appWidgetIds2);
                    BitmapTypeRequest<String> build = Glide.with(context.getApplicationContext()).load(stateEvent.getEpisode().getLogo()).asBitmap();
                    build.override(logoWidth, logoHeight);
                    build.into(logoTarget);
                    remoteViews.setTextViewText(R.id.tv_player_widget_title, stateEvent.getEpisode().getTitle());
                    // Integer division: a stored step of 15000 shows "15", and 15500 also shows
                    // "15".
                    int seek_step = PrefsUtils.getSeekStep(App.appContext) / 1000;
                    remoteViews.setTextViewText(R.id.tv_seek1_step, String.valueOf(seek_step));
                    remoteViews.setTextViewText(R.id.tv_seek2_step, String.valueOf(seek_step));
                    if (stateEvent.getPodcast() != null) {
                        remoteViews.setTextViewText(R.id.tv_player_widget_pdc_title, stateEvent.getPodcast().getTitle());
                    } else {
                        remoteViews.setTextViewText(R.id.tv_player_widget_pdc_title, "");
                    }
                }
                // State 3 shows the pause icon and 2 shows play. 0 or 7 also clears the titles,
                // progress and logo. Any other state leaves the layout's default icon.
                if (stateEvent.getState() == 3) {
                    remoteViews.setImageViewResource(R.id.btn_play_pause, R.mipmap.widget_player_pause);
                }  else if (stateEvent.getState() == 2) {
                    remoteViews.setImageViewResource(R.id.btn_play_pause, R.mipmap.widget_player_play);
                } else if (stateEvent.getState() == 0 || stateEvent.getState() == 7) {
                    remoteViews.setImageViewResource(R.id.btn_play_pause, R.mipmap.widget_player_play);
                    remoteViews.setTextViewText(R.id.tv_player_widget_title, "");
                    remoteViews.setTextViewText(R.id.tv_player_widget_pdc_title, "");
                    remoteViews.setInt(R.id.widget_pb_bar, "setProgress", 0);
                    remoteViews.setImageViewResource(R.id.iv_player_widget_logo, R.mipmap.default_widget_logo);
                }

            }

            appWidgetManager2.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager1, int[] appWidgetIds1) {
        Logger.e("==onUpdate== N = " + appWidgetIds1.length);
        updateRemoteViews(context, appWidgetManager1, appWidgetIds1);
    }
}
