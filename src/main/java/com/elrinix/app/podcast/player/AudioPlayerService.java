/*
 * Runs podcast playback as a media browser service: a media session takes transport controls,
 * media buttons, custom actions and broadcast actions and hands each to one shared PlaybackEngine,
 * which this class builds in onCreate and drops in releaseResources. Preferences are read at
 * creation and kept current by a change listener; buildPlayerConfiguration turns them into the
 * settings the engine uses. Metadata, playback state, progress events, sleep-timer checks, play
 * history and listening stats flow back through this class to the session, widget, database and
 * stats uploader. Disk and database work runs on the RxJava io scheduler, and results come back on
 * the main thread.
 */
package com.elrinix.app.podcast.player;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.MediaItem;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.DownloadRepository;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.account.MediaMetadataFactory;
import com.elrinix.app.podcast.bgservice.StatsUploader;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.NullableEpisodeEvent;
import com.elrinix.app.podcast.event.PlayerInfoEvent;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.player.exo.MediaTree;
import com.elrinix.app.podcast.player.exo.PlaybackStateFormatter;
import com.elrinix.app.podcast.text.AllowedBrowserCallers;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Most public members here are called back from PlaybackEngine and PlayPositionTracker, which
 * receive this service in their constructors. Those callbacks and the session callbacks both rely
 * on the state that onCreate sets up.
 */
public class AudioPlayerService extends MediaBrowserServiceCompat {

    /**
     * Step in milliseconds for seekBack and seekForward, and so for previous/next buttons. It is
     * loaded from the "skb_value" preference (default 30000) and refreshed when that preference
     * changes.
     */
    public int seekStepMillis = 0;
    public PlayPositionTracker playPositionTracker;
    // Selectable playback speeds
    public final static float[] PLAYBACK_SPEEDS = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f};
    /**
     * Sleep deadline as wall-clock epoch milliseconds; 0 means no timer is set. It is static, so
     * it is shared by every instance, and onCreate, releaseResources and checkSleepTimer all reset
     * it.
     */
    public static long sleepTimerEnd;
    public static long sleepTimerStart;
    IntentFilter carFilter = new IntentFilter("com.google.android.gms.car.media.STATUS");
    /**
     * Only logs the car media connection status. The connection flag is not stored or acted on.
     */
    BroadcastReceiver carReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String info = intent.getStringExtra("media_connection_status");
            Logger.i("gms.car.media.status = %s", info);
            boolean connected = "media_connected".equals(info);
            Logger.e("acme auto is connected = %b", connected);
        }
    };
    /**
     * Set from the "episode_is_downloaded" extra in onPlayFromMediaId and passed to the engine
     * through buildPlayerConfiguration.
     */
    public boolean downloadedPlaylist;
    private int autoPlayNextMode;
    /**
     * Collects subscriptions for completion processing, like toggles and stats uploads so that
     * onDestroy can unsubscribe them together.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * One stats record reused for each episode. resetPlayingStats fills it when an episode starts,
     * and savePlayingStats closes and uploads it.
     */
    private final PlayingStats playingStats = new PlayingStats();

    private DownloadRepository downloadRepository = null;
    private Subscription childrenSubscription = null;
    private MediaTree mediaTree = null;
    private PlaybackEngine playbackEngine;
    private MediaMetadataCompat currentMetadata;
    private int logoWidth;
    private AllowedBrowserCallers allowedCallers;
    private MediaMetadataFactory metadataFactory;
    private SimpleTarget<Bitmap> artworkTarget;
    private StatsUploader statsUploader;
    private Subscription sleepTimer;
    /**
     * Volatile because it guards the startService call in activateService and is cleared in
     * deactivateService and releaseMediaSession.
     */
    private volatile boolean serviceStarted;
    private MediaNotificationReceiver notificationReceiver;
    private AudioPlayerService.ActionReceiver actionReceiver = new AudioPlayerService.ActionReceiver();
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Logger.i("jd onMediaButtonEvent intent.getAction = %s,hasExtra = %b", mediaButtonEvent.getAction(), mediaButtonEvent.hasExtra(Intent.EXTRA_KEY_EVENT));

            // Intents without the media-button action or key-event extra are left to the default
            // handling in super.
            if (mediaButtonEvent.getAction() == null) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            if (!Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            if (!mediaButtonEvent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }


            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(
                    Intent.EXTRA_KEY_EVENT);
            Logger.i("on media button event:key event=%s", keyEvent);
            if (keyEvent == null) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            // Only key-down events are handled, so each physical press acts once; key-up and
            // unmapped codes fall through to super.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                Logger.d("on media button event::keyEvent.getKeyCode() = %d", keyEvent.getKeyCode());
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                    togglePlayPause();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    onSessionPause();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    onSessionPlay();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD) {
                    seekBack();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STEP_FORWARD) {
                    seekForward();
                    return true;
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }


        @Override
        public void onPause() {
            Logger.i("in callback:on pause");
            onSessionPause();
        }

        @Override
        public void onStop() {
            Logger.i("session callback on stop");
            stopPlayer();
        }

        @Override
        public void onSeekTo(long millis) {
            // super runs first, then the engine seeks if it still exists; after releaseResources
            // the engine is null and the call is skipped.
            super.onSeekTo(millis);
            Logger.i("on seek to : %d", millis);
            if (playbackEngine != null) {
                playbackEngine.seekTo(millis);
            }
        }

        @Override
        public void onPlay() {
            Logger.i("in callback:on play");
            onSessionPlay();
        }


        // Skip requests are mapped to seeking, so the same seekStepMillis applies as for the
        // hardware previous/next keys.
        @Override
        public void onSkipToPrevious() {
            Logger.i("on skip to previous");
            if (playbackEngine != null) {
                seekBack();
            }
        }

        @Override
        public void onSkipToNext() {
            Logger.i("on skip to next");
            if (playbackEngine != null) {
                seekForward();
            }
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            super.onCommand(command, extras, cb);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            Logger.i("on custom action = %s, extras = %s", action, extras);
            if ("com.elrinix.app.bscpodcast.audioplayer.playpause".equals(action)) {
                togglePlayPause();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.seekback".equals(action)) {
                seekBack();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.seekforward".equals(action)) {
                seekForward();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.speed.value".equals(action)) {
                // Extras are read without a null check. getFloat returns 0 and getBoolean false
                // when the key is absent.
                float speed = extras.getFloat("speed");
                setSpeed(speed);
            } else if ("com.elrinix.app.bscpodcast.audioplayer.voiceboost".equals(action)) {
                boolean enable = extras.getBoolean("enable");
                setVoiceBoost(enable);
            } else if ("com.elrinix.app.bscpodcast.audioplayer.smartspeed".equals(action)) {
                boolean enable = extras.getBoolean("enable");
                setSmartSpeed(enable);
            } else if ("com.elrinix.app.bscpodcast.audioplayer.resumelasthistory".equals(action)) {
                restoreLastPlayHistory();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.set_autoplay".equals(action)) {
                int newMode = extras.getInt("auto_play_next", 0);
                setAutoPlayNext(newMode);
            } else if ("com.elrinix.app.bscpodcast.audioplayer.sleep_player_timer".equals(action)) {
                // A value of -1 switches autoplay to -1; any other value restores the configured
                // autoplay mode. Positive values are minutes for the sleep clock, for example 15
                // sets a deadline 900000 ms from now, while 0 or -1 cancels it.
                int val = extras.getInt("value", 0);
                if (val == -1) {
                    setAutoPlayNext(-1);
                } else {
                    setAutoPlayNext(playerConfiguration.getAutoPlayNext());
                }
                if (val > 0) {
                    setSleepClock(val, getApplicationContext());
                } else {
                    cancelSleepClock(getApplicationContext());
                }
            } else if ("com.elrinix.app.bscpodcast.audioplayer.favorite".equalsIgnoreCase(action)) {
                if (currentMetadata == null) {
                    return;
                }
                // Flips the heart rating in the current metadata and republishes it. The playback
                // state is then rebuilt with the new metadata so the session's controls reflect
                // the new favourite state.
                RatingCompat rateCompat = currentMetadata.getRating(MediaMetadataCompat.METADATA_KEY_RATING);
                boolean isFavorite = rateCompat.hasHeart();
                MediaMetadataCompat updated = new MediaMetadataCompat.Builder(currentMetadata)
                        .putRating(MediaMetadataCompat.METADATA_KEY_RATING, RatingCompat.newHeartRating(!isFavorite))
                        .build();
                updateMetadata(updated);
                // The state is rebuilt from the session's last published state, keeping its
                // position, speed and buffered position, and only the metadata changes.
                PlaybackStateCompat state = mediaSession.getController().getPlaybackState();
                if (state != null) {
                    PlaybackStateCompat.Builder stateBuilder = PlaybackStateFormatter.format(state.getState(), playbackEngine.isPlaying(),
                            state.getPosition(), state.getPlaybackSpeed(), state.getBufferedPosition(), updated, null);
                    updatePlaybackState(stateBuilder);
                }

                Episode currentEpisode = playbackEngine.getCurrentEpisode();
                if (currentEpisode != null) {
                    // the episode carries the like state from before the toggle
                    currentEpisode.setIs_like(isFavorite ? 1 : 0);
                    disposables.add(new EpisodeRepository().toggleLike(currentEpisode, null));
                }
            }
        }

        @Override
        public void onPlayFromMediaId(String episodeId, Bundle extras) {

            // Builds the playlist in priority order: the media tree's children of "parent_id",
            // then the "episode_ids" extra, then just the requested episode. For example, a call
            // with id "e2" and no extras plays the list ["e2"].
            String[] idsArray = null;
            if (extras != null) {
                String parent = extras.getString("parent_id");
                if (parent != null) {
                    // Reads the tree's cached map by parent id, so the list is only available if
                    // onLoadChildren already loaded that parent.
                    List<MediaBrowserCompat.MediaItem> list = getMediaTree().getItemsById().get(parent);
                    if (list != null && list.size() > 0) {
                        idsArray = new String[list.size()];
                        for (int index = 0; index < list.size(); ++index) {
                            idsArray[index] = list.get(index).getMediaId();
                        }
                    }
                    Logger.i("parent id = %s, idsArray = %s", parent, Arrays.toString(idsArray));
                } else {
                    idsArray = extras.getStringArray("episode_ids");
                    // The downloaded flag is only updated on this explicit-list path; the
                    // parent_id path keeps the previous value.
                    downloadedPlaylist = extras.getBoolean("episode_is_downloaded", false);
                    Logger.i("play from media id, episode ids = %s, downloaded playlist = %b", Arrays.toString(idsArray), downloadedPlaylist);
                }
            }

            if (idsArray == null) {
                idsArray = new String[]{episodeId};
            }
            Logger.i("play from media id = %s, ids = %s", episodeId, Arrays.toString(idsArray));
            playFromId(episodeId, idsArray);
        }

        @Override
        public void onFastForward() {
            // Uses fixed steps of 30 s forward and 10 s back, unlike seekForward/seekBack, which
            // use seekStepMillis.
            playbackEngine.fastForward(30 * 1000);
        }

        @Override
        public void onRewind() {
            playbackEngine.rewind(10 * 1000);
        }
    };
    private PlayerConfiguration playerConfiguration;
    private MediaSessionCompat mediaSession;
    private boolean smartSpeedEnabled;
    private boolean voiceBoostEnabled;
    private float savedSpeed;
    private boolean applyAllEpisodesSpeed;
    /**
     * Kept in a field so that onDestroy can unregister the same listener instance;
     * SharedPreferences only keeps a weak reference to listeners.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, s) -> onPreferenceChanged(sharedPreferences, s);

    private void onSessionPause() {
        if (playbackEngine != null) {
            playbackEngine.pausePlayback();
        }
    }

    private void onSessionPlay() {
        if (playbackEngine != null) {
            Logger.i("audio player: on play");
            playbackEngine.resumePlayback();
        } else {
            Logger.i("audio player = null!");
        }
    }

    /**
     * Starts playback first and then saves the queue in the background, so a later
     * restoreLastPlayHistory can resume this list.
     */
    private void playFromId(String episodeId, String[] episodeIds) {
        if (playbackEngine != null) {
            playbackEngine.playEpisode(episodeId, episodeIds);
            savePlaylistAsync(episodeId, episodeIds);
        } else {
            Logger.e("audio player is null!");
        }
    }


    private void togglePlayPause() {
        if (playbackEngine != null) {
            playbackEngine.togglePlayPause();
        }
    }

    /**
     * Teardown for onDestroy. It unregisters both receivers registered in onCreate, releases the
     * engine's players and nulls the engine so that later callbacks become no-ops. It also
     * releases the session, clears the sleep state and stops progress tracking.
     */
    private void releaseResources() {
        releaseArtworkTarget();
        unregisterReceiver(carReceiver);
        unregisterReceiver(actionReceiver);

        if (playbackEngine != null) {
            playbackEngine.releasePlayers();
            playbackEngine = null;
        }
        releaseMediaSession();
        sleepTimerEnd = 0;
        sleepTimerStart = 0;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the player notification by its id so it does not outlive the service.
        notificationManager.cancel(10081);

        cancelSleepClock(this);

        stopProgressTracking();
        cancelSleepTimer();
    }

    private void releaseArtworkTarget() {
        if (artworkTarget != null) {
            Glide.clear(artworkTarget);
            artworkTarget = null;
        }
    }

    private void releaseMediaSession() {

        if (mediaSession != null) {
            // The callback is cleared before release so no further transport commands reach this
            // service after teardown.
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
        serviceStarted = false;
    }

    private void postEpisodeCompleted(Episode epi) {
        if (epi != null) {
            NullableEpisodeEvent event = new NullableEpisodeEvent(epi);
            Logger.i("report completed event epi title = %s", epi.getTitle());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Resumes the last saved queue through the engine's background play path. When no history is
     * stored it only logs.
     */
    private void restoreLastPlayHistory() {
        Logger.i("restoreLastPlayHistory 0");
        LastPlayHistory playQueue = PlaybackUtils.getLastPlaylist(this);
        if (playQueue != null) {

            if (playbackEngine != null) {
                Logger.i("restoreLastPlayHistory 1");
                playbackEngine.playEpisodeInBackground(playQueue.getPlayingId(), playQueue.getPlaylist());
            } else {
                Logger.i("restoreLastPlayHistory E0");
                Logger.e("audio player is null!");
            }

        } else {
            Logger.i("restore history: no play history data");
        }
    }

    private void savePlaylistAsync(String episodeId, String[] episodeIds) {
        // Runs savePlayingList on the io scheduler. Its result and any error are ignored.
        Observable.just(0)
                .map(i -> savePlayingList(episodeId, episodeIds, i))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(o -> {
                }, t -> {
                });
    }

    /**
     * Clears the deadline and stops the one-second check. The context is only tested for null.
     */
    private void cancelSleepClock(Context context) {
        Logger.i("==cancelSleepClock==enter=");
        if (context != null) {
            sleepTimerEnd = 0;
            Logger.i("==cancelSleepClock==1111=");
            cancelSleepTimer();
        }
    }

    private void seekBack() {
        if (playbackEngine != null) {
            playbackEngine.rewind(seekStepMillis);
        }
    }

    private void seekForward() {
        if (playbackEngine != null) {
            playbackEngine.fastForward(seekStepMillis);
        }
    }

    private void stopPlayer() {
        if (playbackEngine != null) {
            playbackEngine.onPlaybackEnded();
        }
    }

    private void setSmartSpeed(boolean smartSpeed) {
        // Each of these setters forwards straight to the engine and does nothing when the engine
        // is null, for example after teardown.
        if (playbackEngine != null) {
            playbackEngine.setSmartSpeedEnabled(smartSpeed);
        }
    }

    private void setAutoPlayNext(int autoPlayNext) {
        Logger.i("set autoplay = %d", autoPlayNext);
        if (playbackEngine != null) {
            playbackEngine.setAutoPlayNext(autoPlayNext);
        }
    }

    private void setVoiceBoost(boolean voiceBoost) {
        if (playbackEngine != null) {
            playbackEngine.setVoiceBoostEnabled(voiceBoost);
        }
    }

    private void setSleepClock(int value, Context context) {
        Logger.i("==setSleepClock==enter=");
        if (context != null) {
            // The value is in minutes: 30 gives now + 1800000 ms. The multiplication ends in a
            // long literal, so the product is computed as long.
            sleepTimerEnd = System.currentTimeMillis() + value * 60 * 1000L;
            Logger.i("==setSleepClock==minutes=" + value);
            startSleepTimer();
        }
    }

    /**
     * The tree is created lazily on first use and then reused, keeping its cached items for
     * onPlayFromMediaId.
     */
    private MediaTree getMediaTree() {
        if (mediaTree == null) {
            mediaTree = new MediaTree(this);
        }
        return mediaTree;
    }

    private void setSpeed(float speed) {
        Logger.i("set speed = %f", speed);
        if (playbackEngine != null) {
            playbackEngine.setPlaybackSpeed(speed);
        }
    }


    private String getCurrentMediaId() {
        String mediaId = null;
        if (currentMetadata != null) {
            mediaId = currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        }
        Logger.d("current playing media id = %s", mediaId);
        return mediaId;
    }

    private void startMediaNotification() {
        if (notificationReceiver == null) {
            notificationReceiver = new MediaNotificationReceiver(this);
        }
        notificationReceiver.startNotification();
    }

    private DownloadRepository getDownloadRepository() {
        if (downloadRepository == null) {
            downloadRepository = new DownloadRepository();
        }
        return downloadRepository;
    }

    private StatsUploader getStatsUploader() {
        if (statsUploader == null) {
            statsUploader = new StatsUploader();
        }
        return statsUploader;
    }

    /**
     * The previous timer is cancelled first so only one interval is ever running. Each tick calls
     * checkSleepTimer, which pauses and stops the timer once the deadline passes.
     */
    private void startSleepTimer() {
        Logger.t("AudioPlayerService").e("sleep timer start");
        cancelSleepTimer();
        sleepTimer = Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(tick -> checkSleepTimer(tick))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(o -> {
                            Logger.t("AudioPlayerService").e("sleep timer start subscribe");
                        },
                       throwable -> {
                           Logger.t("AudioPlayerService").i("sleep timer error = %s", throwable);
                       });
    }

    /**
     * Creates the session and publishes its token so browser clients can connect. It starts in
     * STATE_NONE at position 0 and speed 1.0 until the engine reports real state.
     */
    private void setupMediaSession() {
        mediaSession = new MediaSessionCompat(this, "acme_auto");
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setCallback(sessionCallback);
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1.0f, SystemClock.elapsedRealtime())
                .build();
        mediaSession.setPlaybackState(state);
    }

    private void loadPreferences() {
        // The single configuration object is created here and then mutated by
        // buildPlayerConfiguration. It must exist before the engine or the sleep-timer action
        // reads it.
        playerConfiguration = new PlayerConfiguration(1f, false, false, 0, false);
        seekStepMillis = PrefsUtils.getInt(this, "skb_value", 30 * 1000);
        boolean autoPlayNext = PrefsUtils.getBoolean(this, "autoplay_next_settings_key", true);
        // The newer integer autoplay setting wins. When it is absent, its default is derived from
        // the older boolean key, which itself defaults to true.
        autoPlayNextMode = PrefsUtils.getInt(this, "autoplay_next_settings_key_v2", AndroidUtils.toInverseInt(autoPlayNext));
        Logger.i("audio player service old auto = %b, new auto = %d", autoPlayNext, autoPlayNextMode);
        smartSpeedEnabled = PrefsUtils.getBoolean(this, "smart_speed_enable", false);
        voiceBoostEnabled = PrefsUtils.getBoolean(this, "voice_boost_enable", false);
        savedSpeed = PrefsUtils.getFloat(this, "playing_speed_value", 1f);
        applyAllEpisodesSpeed = PrefsUtils.getBoolean(this, "playing_speed_value_apply_all_episodes", false);
        PrefsUtils.getPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Speed, smart speed and voice boost changes only update fields, and take effect the next time
     * buildPlayerConfiguration is called. Autoplay and seek step changes apply at once.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.i("share preference changed: %s", key);
        if ("has_widget_on_launcher".equalsIgnoreCase(key)) {
            boolean enabled = sharedPreferences.getBoolean(key, false);
            playPositionTracker.setWidgetEnabled(enabled);
        } else if ("skb_value".equalsIgnoreCase(key)) {
            seekStepMillis = sharedPreferences.getInt(key, 30 * 1000);
        } else if ("smart_speed_enable".equalsIgnoreCase(key)) {
            smartSpeedEnabled = PrefsUtils.getBoolean(this, "smart_speed_enable", false);
        } else if ("voice_boost_enable".equalsIgnoreCase(key)) {
            voiceBoostEnabled = PrefsUtils.getBoolean(this, "voice_boost_enable", false);
        } else if ("playing_speed_value".equalsIgnoreCase(key)) {
            savedSpeed = PrefsUtils.getFloat(this, "playing_speed_value", 1f);
        } else if ("playing_speed_value_apply_all_episodes".equalsIgnoreCase(key)) {
            applyAllEpisodesSpeed = PrefsUtils.getBoolean(this, "playing_speed_value_apply_all_episodes", false);
        } else if ("autoplay_next_settings_key_v2".equalsIgnoreCase(key)) {
            // On change the autoplay mode defaults to 0, not to the legacy-derived default used in
            // loadPreferences.
            autoPlayNextMode = PrefsUtils.getInt(this, "autoplay_next_settings_key_v2", 0);
            setAutoPlayNext(autoPlayNextMode);
        }
    }

    /**
     * Forwards tracker progress to connected controllers as a session event named
     * "player_progress_event", with the event under the key "progress".
     */
    private void sendProgressEvent(PlayerProgressEvent ev) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("progress", ev);
        mediaSession.sendSessionEvent("player_progress_event", bundle);
    }

    private Object savePlayHistory(PlayingItem item) {
        Episode ep = item.getEpisode();
        // An episode marked as downloaded whose file is no longer found is reset to not downloaded
        // with an empty path and marked played. Otherwise the normal history is saved. In both
        // cases its id is stored as the last played episode.
        if (ep.getState() == HttpHandler.State.SUCCESS && PlaybackUtils.getDownloadedFilePath(ep) == null) {
            ep.setState(HttpHandler.State.NULL);
            ep.setFileSavePath("");

            PlaybackUtils.markPlayed(ep);
        } else {
            PlaybackUtils.savePlayHistory(ep);
        }
        PlaybackUtils.saveLastEpisodeId(this, ep.getId());
        return null;
    }


    /**
     * The Integer parameter only matches the RxJava map signature and is not used.
     */
    private List loadChildren(String parentId, Integer i) {
        return getMediaTree().getChildren(parentId);
    }

    private Object savePlayingList(String currentEpisodeId, String[] episodeIds, Integer i) {
        PlaybackUtils.saveLastPlaylist(this, currentEpisodeId, episodeIds);
        return null;
    }

    // Pauses playback once the sleep deadline has passed
    private Object checkSleepTimer(Long tick) {
        // Checked on every one-second tick. With a deadline at 10:00:00, the first tick at or
        // after that time pauses a playing engine and then clears and stops the timer.
        if (sleepTimerEnd > 0 && System.currentTimeMillis() >= sleepTimerEnd) {
            if (playbackEngine != null && playbackEngine.isPlaying()) {
                playbackEngine.pausePlayback();
            }
            sleepTimerEnd = 0;
            sleepTimerStart = 0;
            cancelSleepTimer();
        }
        return null;
    }

    /**
     * Processes a finished episode off the main thread. The subscription is tracked so that
     * onDestroy cancels work still in progress.
     */
    public void completeEpisode(PlayingItem playingItem) {
        if (playingItem != null) {
            Subscription disposable = Observable.just(0)
                    .map(i -> markEpisodeCompleted(playingItem, i))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                    }, throwable -> {
                        Logger.e("process completion = %s", throwable);
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Clears the saved resume position, flags the episode completed in memory and in the DAO,
     * posts a completion event and asks the download repository to handle the file. The file step
     * is skipped when no podcast is known.
     */
    private Object markEpisodeCompleted(PlayingItem playingItem, Integer i) {
        Episode epi = playingItem.getEpisode();
        Logger.i("episode is played completely: title = %s", epi.getTitle());
        PlaybackUtils.clearPlayPos(epi.getId());
        epi.setPlayedCompleted(true);
        PodcastDao.getInstance().updatePlayedCompleted(epi);
        postEpisodeCompleted(epi);

        if ((playingItem.getPodcast() != null)) {
            getDownloadRepository().deleteEpisodeFileIfPlayed(playingItem.getEpisode().getId(), playingItem.getPodcast().getId());
        }
        return null;
    }

    /**
     * Saved speed, smart speed and voice boost only carry over when "apply to all episodes" is on.
     * For example, savedSpeed 1.5 with that setting off gives speed 1.0 and both flags false. The
     * same shared object is returned each time.
     */
    public PlayerConfiguration buildPlayerConfiguration() {
        float speed = applyAllEpisodesSpeed ? savedSpeed : 1.0f;
        playerConfiguration.setSmartSpeed(applyAllEpisodesSpeed && smartSpeedEnabled);
        playerConfiguration.setVolumeBoost(applyAllEpisodesSpeed && voiceBoostEnabled);
        playerConfiguration.setSpeed(speed);
        playerConfiguration.setAutoPlayNext(autoPlayNextMode);
        playerConfiguration.setDownloadedPlaylist(downloadedPlaylist);
        Logger.i("init player settings: current speed = %f, cur speed = %f, apply all = %b, smart speed = %b, volume boost = %b, playlist downloaded = %b", savedSpeed, speed, applyAllEpisodesSpeed, smartSpeedEnabled, voiceBoostEnabled, downloadedPlaylist);
        return playerConfiguration;
    }

    /**
     * Opens a stats record: duration and start position are stored in seconds, and play_time is
     * the current epoch second. savePlayingStats later measures from these values.
     */
    public void resetPlayingStats(Episode ep) {
        if (ep == null) {
            Logger.e("resetPlayingStats:episode=null!!");
            return;
        }
        playingStats.init(ep);
        // The engine is dereferenced without a null check, so this must only be called while the
        // engine exists.
        long dur = playbackEngine.getDuration();
        long pos = playbackEngine.getPosition();

        Logger.i("playing stats: episode id = %s, duration = %d, pos = %d", ep.getId(), dur, pos);
        playingStats.setDuration((int) dur / 1000);
        playingStats.setStart_at((int) pos / 1000);
        playingStats.setPlay_time((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * Activates the session and starts the service once per activation. On Android O and later it
     * uses startForegroundService, as background starts are restricted there. The notification is
     * started on every call.
     */
    public void activateService() {
        if (mediaSession != null && !mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
        if (!serviceStarted) {
            Intent intent = new Intent(this, AudioPlayerService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            serviceStarted = true;
        }

        startMediaNotification();
    }

    /**
     * Saves history on the io scheduler and logs the outcome; a null item is ignored.
     */
    public void savePlayHistoryAsync(final PlayingItem item) {
        if (item == null) {
            return;
        }

        Observable.just(item)
                .map(pi -> savePlayHistory(pi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Logger.i("save play history success");
                }, throwable -> {
                    Logger.e("error: %s", throwable);
                });
    }

    /**
     * Only http and https URIs depend on the cellular setting. Any other scheme, such as a local
     * file, is allowed.
     */
    public boolean allowCellularStreaming(MediaItem spec) {
        String scheme = spec.playbackProperties.uri.getScheme();

        boolean allow = true;
        if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
            allow = AppUtils.isCellularAllowed(this);
        }
        Logger.i("allow cellular streaming: %b", allow);
        return allow;
    }

    /**
     * Closes the record opened by resetPlayingStats. end_at is start_at plus the wall-clock
     * seconds since play_time: start_at 120 and 60 s of listening give end_at 180. Spans of 3
     * seconds or less are dropped.
     */
    public void savePlayingStats(Episode episode) {
        if (!PlaybackUtils.isPlayingStatsValid(episode, playingStats)) {
            return;
        }
        long end = System.currentTimeMillis() / 1000;

        long dur = end - playingStats.getPlay_time();
        long end_at = dur + playingStats.getStart_at();
        playingStats.setEnd_at((int) end_at);

        Logger.e("playing stats: save playing stats : episode id = %s, start_at= %d, end_at = %d", episode.getId(), playingStats.getStart_at(), playingStats.getEnd_at());
        if (playingStats.getEnd_at() - playingStats.getStart_at() <= 3) {
            Logger.e("savePlayingStats:end_at=start_at<=3!");
            return;
        }
        Logger.i("playing stats: stats = %s", playingStats);
        boolean allow = AppUtils.canUploadStats(this);
        if (allow) {
            // The uploader gets a new PlayingStats built from the shared record, not the record
            // itself, which is reused for the next episode.
            PlayingStats localStats = new PlayingStats(playingStats);
            disposables.add(getStatsUploader().sendPlayingStats(localStats, playbackEngine.isSmartSpeedEnabled()));
        }
    }

    /**
     * Reuses currentMetadata when it already describes this episode; otherwise builds new
     * metadata. The episode duration string is read as seconds, so "1800" becomes 1800000 ms, and
     * an unparsable value gives -1.
     */
    public MediaMetadataCompat getCurrentPlayingMetadata(Episode episode, Podcast podcast, int desWidth, int desHeight) {
        if (episode == null) {
            Logger.e("get current playing metadata: episode is null!");
            return null;
        }
        String mediaId = null;
        if (currentMetadata != null) {
            mediaId = currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        }
        MediaMetadataCompat metadata = null;
        String pdcName = "";
        if (mediaId != null && mediaId.equals(episode.getId())) {
            metadata = currentMetadata;
        } else {
            if (podcast != null) {
                pdcName = podcast.getTitle();
            }
            long epiDuration = -1;
            try {
                epiDuration = Long.parseLong(episode.getDuration()) * 1000;
            } catch (Exception e) {
                Logger.e("parse duration error: %s", e);
            }
            metadata = metadataFactory.buildMediaMetadata(this, episode, pdcName, epiDuration, desWidth, desHeight);
            Logger.i("0 pdc title = %s", pdcName);
        }

        Logger.i("1 pdc title = %s", pdcName);
        return metadata;
    }

    /**
     * Times of 100 or less are ignored; larger values are added to the uploader's saved-time
     * total.
     */
    public void accumulatePlayingTime(long time) {
        if (time > 100) {
            getStatsUploader().accumulateSavedTime(time);
        }
    }

    /**
     * Returns true for any podcast and episode.
     */
    public boolean canPlay(Podcast pdc, Episode epi) {

        return true;
    }

    public void sendSessionEvent(String event, Bundle extras) {
        mediaSession.sendSessionEvent(event, extras);
    }

    public void startProgressTracking() {
        if (playPositionTracker != null) {
            playPositionTracker.startTracking();
        }
    }


    /**
     * Undoes activateService: deactivates the session, clears the start flag so the next
     * activation starts the service again, and stops the notification.
     */
    public void deactivateService() {
        if (mediaSession != null && mediaSession.isActive()) {
            mediaSession.setActive(false);
        }
        serviceStarted = false;
        if (notificationReceiver != null) {
            notificationReceiver.stopNotification();
        }
    }

    public void stopProgressTracking() {
        if (playPositionTracker != null) {
            playPositionTracker.stopTracking();
        }
    }

    /*
     * Cancels the sleep timer
     */
    void cancelSleepTimer() {
        Logger.t("AudioPlayerService").e("sleep timer stop");
        // Unsubscribing ends the interval, so no further checkSleepTimer ticks run; the field
        // keeps the stale subscription until the next start.
        RxUtils.unsubscribeIfActive(sleepTimer);
    }


    /**
     * Null metadata is rejected and the previous metadata stays current. Otherwise it becomes
     * current at once, before any artwork loads.
     */
    public void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata == null) {
            Logger.e("current media metadata is null!!!");
            return;
        }
        currentMetadata = metadata;
        Logger.d("update metadata: media id = %s, media title = %s, icon uri = %s", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE), metadata.getDescription().getIconUri());
        // When there is an icon URI but no bitmap, the artwork is fetched as a square of logoWidth
        // pixels before publishing; metadata that already has a bitmap or has no URI is published
        // directly.
        if (metadata.getDescription().getIconBitmap() == null && metadata.getDescription().getIconUri() != null) {
            String iconUrl = metadata.getDescription().getIconUri().toString();
            // Any earlier artwork request is cleared first so that its result cannot land after
            // this newer metadata.
            releaseArtworkTarget();

            artworkTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On failure the metadata is still published, without artwork.
                    mediaSession.setMetadata(metadata);
                }

                @Override
                public void onResourceReady(Bitmap loadedBitmap, GlideAnimation<? super Bitmap> animation) {
                    if (currentMetadata != null && playbackEngine != null) {

                        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        if (mediaId != null) {
                            MediaMetadataCompat meta = new MediaMetadataCompat.Builder(metadata)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, loadedBitmap)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, loadedBitmap)
                                    .build();
                            // The artwork-enriched metadata is published only if it still belongs
                            // to the current media id, so a slow load for a previous episode does
                            // not overwrite the new one.
                            if (getCurrentMediaId().equals(mediaId)) {
                                mediaSession.setMetadata(meta);
                            }
                        }
                    }
                }
            };

            BitmapTypeRequest<String> betterThumbnailRequest = Glide.with(this)
                    .load(iconUrl)
                    .asBitmap();
            betterThumbnailRequest.override(logoWidth, logoWidth);
            betterThumbnailRequest.into(artworkTarget);
        } else {
            mediaSession.setMetadata(metadata);
        }
    }

    /**
     * Publishes the state to the session and sends the same state, with the current episode and
     * podcast, to the home-screen widget. The engine must exist here.
     */
    public void updatePlaybackState(PlaybackStateCompat.Builder stateBuilder) {
        PlaybackStateCompat state = stateBuilder.build();
        mediaSession.setPlaybackState(state);
        PlayingItem item = playbackEngine.getCurrentItem();
        PlayerWidgetProvider.sendStateEvent(getApplicationContext(), new PlayerInfoEvent(state.getState(),
                playbackEngine.getCurrentEpisode(), item != null ? item.getPodcast() : null));
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Only callers approved by the allowed-callers list get a root; returning null refuses the
        // browser connection.
        return allowedCallers.isAllowed(clientPackageName) ? new BrowserRoot("PLAYER_ROOT", null) : null;
    }

    @Override
    public void onLoadChildren(@NonNull String rootId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        Logger.i("on load children: %s", rootId);
        // detach lets the result be sent later from the asynchronous load instead of before this
        // method returns.
        result.detach();

        // A newer request cancels the previous pending load; the earlier request's result is then
        // never sent.
        RxUtils.unsubscribeIfActive(childrenSubscription);

        childrenSubscription = Observable.just(0)
                .map(i -> loadChildren(rootId, i))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(childrenList -> {
                    if (childrenList != null && childrenList.size() > 0) {
                        Logger.i("load children size: %d", childrenList.size());
                    } else {
                        // Empty lists are sent as null, and so are errors.
                        childrenList = null;
                    }
                    result.sendResult(childrenList);
                }, throwable -> {
                    result.sendResult(null);
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("audio player service on bind");
        // Binds made with "audio_bind" or "video_bind" get a binder that exposes the engine
        // directly; all other binds get the media browser binder from super.
        String bindFrom = intent.getStringExtra("bind_player_service_from");

        if ("audio_bind".equals(bindFrom) || "video_bind".equals(bindFrom)) {

            Logger.i("audio player service on bind override");
            return new VideoBinder(playbackEngine);
        } else {
            Logger.i("audio player service on bind super");
            return super.onBind(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("audio player service on create");

        sleepTimerEnd = 0;
        sleepTimerStart = 0;

        metadataFactory = new MediaMetadataFactory();

        // The session is created before the engine so that updates from the engine have a session
        // to publish to. loadPreferences must also precede the engine, since
        // buildPlayerConfiguration mutates the configuration it creates.
        setupMediaSession();
        loadPreferences();
        playbackEngine = new PlaybackEngine(this);
        // Progress from the tracker is forwarded to controllers as session events.
        playPositionTracker = new PlayPositionTracker(this, playbackEngine, progressEvent -> {
            sendProgressEvent(progressEvent);
        });
        registerReceiver(carReceiver, carFilter);


        // These broadcast actions are handled by ActionReceiver; releaseResources unregisters it.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.seekback");
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.seekforward");
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.widget.play_pause");
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.close");
        registerReceiver(actionReceiver, actionFilter);

        logoWidth = getResources().getDimensionPixelSize(R.dimen.widget_player_logo_w);

        // The allowed browser callers are read from an XML resource; onGetRoot checks against
        // them.
        allowedCallers = new AllowedBrowserCallers(this, R.xml.allowed_media_browser_callers);
    }

    @Override
    public void onDestroy() {
        Logger.i("audio player service on destroy");
        PrefsUtils.getPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        // Subscriptions are cancelled before releaseResources nulls the engine and session they
        // may touch.
        RxUtils.unsubscribeAll(disposables);
        RxUtils.unsubscribeIfActive(childrenSubscription);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.i("on low memory in audio player service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            String action = intent.getAction();

            Logger.i("action = %s", action);
            if (action != null && action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                Logger.e("===audioplayerservice=ACTION_MEDIA_BUTTON=%s", Intent.ACTION_MEDIA_BUTTON);
                // Media-button intents delivered to the service are passed to the session, which
                // dispatches them to sessionCallback.onMediaButtonEvent.
                MediaButtonReceiver.handleIntent(mediaSession, intent);
            }
        }
        // START_NOT_STICKY: if the system kills the service it is not recreated until started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        Logger.i("on trim memory in audio player service: level = %d", i);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("audio player service on unbind");
        return super.onUnbind(intent);
    }

    /**
     * Holds the engine reference as it was at bind time; after teardown it still returns that
     * reference.
     */
    public static class VideoBinder extends Binder {
        private final PlaybackEngine engine;

        public VideoBinder(PlaybackEngine engine) {
            this.engine = engine;
        }

        public PlaybackEngine getPlayerCore() {
            return engine;
        }
    }

    /**
     * Maps the broadcast actions registered in onCreate onto the same helpers the session callback
     * uses. Unknown or null actions are ignored.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("audio player service on receive action = %s", action);
            if (action != null) {
                switch (action) {
                    case "com.elrinix.app.bscpodcast.audioplayer.seekback":
                        seekBack();
                        break;
                    case "com.elrinix.app.bscpodcast.audioplayer.seekforward":
                        seekForward();
                        break;
                    case "com.elrinix.app.bscpodcast.audioplayer.close":
                        stopPlayer();
                        break;
                    case "com.elrinix.app.bscpodcast.audioplayer.widget.play_pause":
                        togglePlayPause();
                        break;
                }
            }
        }
    }
}
