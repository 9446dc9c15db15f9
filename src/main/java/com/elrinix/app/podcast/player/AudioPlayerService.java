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

import com.google.android.exoplayer2.r0;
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

import j.k.b.a;
import j.r.b_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioPlayerService extends MediaBrowserServiceCompat {

    public int seekStepMillis = 0;
    public PlayPositionTracker playPositionTracker;
    // Selectable playback speeds
    public final static float[] SPEEDS = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f};
    public static long sleepTimerEnd;
    public static long sleepTimerStart;
    IntentFilter carFilter = new IntentFilter("com.google.android.gms.car.media.STATUS");
    BroadcastReceiver carReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String info = intent.getStringExtra("media_connection_status");
            d.f.a.b_2.d("gms.car.media.status = %s", info);
            boolean connected = "media_connected".equals(info);
            d.f.a.b_2.c("acme auto is connected = %b", connected);
        }
    };
    public boolean downloadedPlaylist;
    private int autoPlayNextMode;
    private final b_2 disposables = new b_2();
    private final PlayingStats playingStats = new PlayingStats();

    private DownloadRepository downloadRepository = null;
    private j.j_2 childrenSubscription = null;
    private MediaTree mediaTree = null;
    private PlaybackEngine playbackEngine;
    private MediaMetadataCompat currentMetadata;
    private int logoWidth;
    private MediaMetadataFactory metadataFactory;
    private d.a.a.r.h.h_2<Bitmap> artworkTarget;
    private StatsUploader statsUploader;
    private j.j_2 sleepTimer;
    private volatile boolean serviceStarted;
    private MediaNotificationReceiver notificationReceiver;
    private AudioPlayerService.ActionReceiver actionReceiver = new AudioPlayerService.ActionReceiver();
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            d.f.a.b_2.d("jd onMediaButtonEvent intent.getAction = %s,hasExtra = %b", mediaButtonEvent.getAction(), mediaButtonEvent.hasExtra(Intent.EXTRA_KEY_EVENT));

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
            d.f.a.b_2.d("on media button event:key event=%s", keyEvent);
            if (keyEvent == null) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                d.f.a.b_2.b("on media button event::keyEvent.getKeyCode() = %d", keyEvent.getKeyCode());
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    togglePlayPause();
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
            d.f.a.b_2.d("in callback:on pause");
            onSessionPause();
        }

        @Override
        public void onStop() {
            d.f.a.b_2.d("session callback on stop");
            stopPlayer();
        }

        @Override
        public void onSeekTo(long millis) {
            super.onSeekTo(millis);
            d.f.a.b_2.d("on seek to : %d", millis);
            if (playbackEngine != null) {
                playbackEngine.seekTo(millis);
            }
        }

        @Override
        public void onPlay() {
            d.f.a.b_2.d("in callback:on play");
            onSessionPlay();
        }


        @Override
        public void onSkipToPrevious() {
            d.f.a.b_2.d("on skip to previous");
            if (playbackEngine != null) {
                seekBack();
            }
        }

        @Override
        public void onSkipToNext() {
            d.f.a.b_2.d("on skip to next");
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
            d.f.a.b_2.d("on custom action = %s, extras = %s", action, extras);
            if ("com.elrinix.app.bscpodcast.audioplayer.playpause".equals(action)) {
                togglePlayPause();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.seekback".equals(action)) {
                seekBack();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.seekforward".equals(action)) {
                seekForward();
            } else if ("com.elrinix.app.bscpodcast.audioplayer.speed.value".equals(action)) {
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
                RatingCompat rateCompat = currentMetadata.getRating(MediaMetadataCompat.METADATA_KEY_RATING);
                boolean isFavorite = rateCompat.hasHeart();
                MediaMetadataCompat updated = new MediaMetadataCompat.Builder(currentMetadata)
                        .putRating(MediaMetadataCompat.METADATA_KEY_RATING, RatingCompat.newHeartRating(!isFavorite))
                        .build();
                updateMetadata(updated);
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
                    disposables.a(new EpisodeRepository().toggleLike(currentEpisode, null));
                }
            }
        }

        @Override
        public void onPlayFromMediaId(String episodeId, Bundle extras) {

            String[] idsArray = null;
            if (extras != null) {
                String parent = extras.getString("parent_id");
                if (parent != null) {
                    List<MediaBrowserCompat.MediaItem> list = getMediaTree().getItemsById().get(parent);
                    if (list != null && list.size() > 0) {
                        idsArray = new String[list.size()];
                        for (int index = 0; index < list.size(); ++index) {
                            idsArray[index] = list.get(index).getMediaId();
                        }
                    }
                    d.f.a.b_2.d("parent id = %s, idsArray = %s", parent, Arrays.toString(idsArray));
                } else {
                    idsArray = extras.getStringArray("episode_ids");
                    downloadedPlaylist = extras.getBoolean("episode_is_downloaded", false);
                    d.f.a.b_2.d("play from media id, episode ids = %s, downloaded playlist = %b", Arrays.toString(idsArray), downloadedPlaylist);
                }
            }

            if (idsArray == null) {
                idsArray = new String[]{episodeId};
            }
            d.f.a.b_2.d("play from media id = %s, ids = %s", episodeId, Arrays.toString(idsArray));
            playFromId(episodeId, idsArray);
        }

        @Override
        public void onFastForward() {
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
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, s) -> onPreferenceChanged(sharedPreferences, s);

    private void onSessionPause() {
        if (playbackEngine != null) {
            playbackEngine.resumePlayback();
        }
    }

    private void onSessionPlay() {
        if (playbackEngine != null) {
            d.f.a.b_2.d("audio player: on play");
            playbackEngine.pausePlayback();
        } else {
            d.f.a.b_2.d("audio player = null!");
        }
    }

    private void playFromId(String episodeId, String[] episodeIds) {
        if (playbackEngine != null) {
            playbackEngine.playEpisode(episodeId, episodeIds);
            savePlaylistAsync(episodeId, episodeIds);
        } else {
            d.f.a.b_2.c("audio player is null!");
        }
    }


    private void togglePlayPause() {
        if (playbackEngine != null) {
            playbackEngine.togglePlayPause();
        }
    }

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
        notificationManager.cancel(10081);

        cancelSleepClock(this);

        stopProgressTracking();
        cancelSleepTimer();
    }

    private void releaseArtworkTarget() {
        if (artworkTarget != null) {
            d.a.a.g_2.g(artworkTarget);
            artworkTarget = null;
        }
    }

    private void releaseMediaSession() {

        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
        serviceStarted = false;
    }

    private void postEpisodeCompleted(Episode epi) {
        if (epi != null) {
            NullableEpisodeEvent event = new NullableEpisodeEvent(epi);
            d.f.a.b_2.d("report completed event epi title = %s", epi.getTitle());
            org.greenrobot.eventbus.c_2.d().l(event);
        }
    }

    private void restoreLastPlayHistory() {
        d.f.a.b_2.d("restoreLastPlayHistory 0");
        PlayQueue playQueue = PlaybackUtils.getLastPlaylist(this);
        if (playQueue != null) {

            if (playbackEngine != null) {
                d.f.a.b_2.d("restoreLastPlayHistory 1");
                playbackEngine.playEpisodeInBackground(playQueue.getPlayingId(), playQueue.getPlaylist());
            } else {
                d.f.a.b_2.d("restoreLastPlayHistory E0");
                d.f.a.b_2.c("audio player is null!");
            }

        } else {
            d.f.a.b_2.d("restore history: no play history data");
        }
    }

    private void savePlaylistAsync(String episodeId, String[] episodeIds) {
        j.c_2.f(0)
                .h(i -> savePlayingList(episodeId, episodeIds, i))
                .a(RxUtils.applyIoMainSchedulers())
                .o(o -> {
                }, t -> {
                });
    }

    private void cancelSleepClock(Context context) {
        d.f.a.b_2.d("==cancelSleepClock==enter=");
        if (context != null) {
            sleepTimerEnd = 0;
            d.f.a.b_2.d("==cancelSleepClock==1111=");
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
        if (playbackEngine != null) {
            playbackEngine.setSmartSpeedEnabled(smartSpeed);
        }
    }

    private void setAutoPlayNext(int autoPlayNext) {
        d.f.a.b_2.d("set autoplay = %d", autoPlayNext);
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
        d.f.a.b_2.d("==setSleepClock==enter=");
        if (context != null) {
            sleepTimerEnd = System.currentTimeMillis() + value * 60 * 1000L;
            d.f.a.b_2.d("==setSleepClock==minutes=" + value);
            startSleepTimer();
        }
    }

    private MediaTree getMediaTree() {
        if (mediaTree == null) {
            mediaTree = new MediaTree(this);
        }
        return mediaTree;
    }

    private void setSpeed(float speed) {
        d.f.a.b_2.d("set speed = %f", speed);
        if (playbackEngine != null) {
            playbackEngine.setPlaybackSpeed(speed);
        }
    }


    private String getCurrentMediaId() {
        String mediaId = null;
        if (currentMetadata != null) {
            mediaId = currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        }
        d.f.a.b_2.b("current playing media id = %s", mediaId);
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

    private void startSleepTimer() {
        d.f.a.b_2.e("AudioPlayerService").c("sleep timer start");
        cancelSleepTimer();
        sleepTimer = j.c_2.e(1L, TimeUnit.SECONDS, a.b())
                .h(tick -> checkSleepTimer(tick))
                .a(RxUtils.applyIoMainSchedulers())
                .o(o -> {
                            d.f.a.b_2.e("AudioPlayerService").c("sleep timer start subscribe");
                        },
                       throwable -> {
                           d.f.a.b_2.e("AudioPlayerService").d("sleep timer error = %s", throwable);
                       });
    }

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
        playerConfiguration = new PlayerConfiguration(1f, false, false, 0, false);
        seekStepMillis = PrefsUtils.getInt(this, "skb_value", 30 * 1000);
        boolean autoPlayNext = PrefsUtils.getBoolean(this, "autoplay_next_settings_key", true);
        autoPlayNextMode = PrefsUtils.getInt(this, "autoplay_next_settings_key_v2", AndroidUtils.toInverseInt(autoPlayNext));
        d.f.a.b_2.d("audio player service old auto = %b, new auto = %d", autoPlayNext, autoPlayNextMode);
        smartSpeedEnabled = PrefsUtils.getBoolean(this, "smart_speed_enable", false);
        voiceBoostEnabled = PrefsUtils.getBoolean(this, "voice_boost_enable", false);
        savedSpeed = PrefsUtils.getFloat(this, "playing_speed_value", 1f);
        applyAllEpisodesSpeed = PrefsUtils.getBoolean(this, "playing_speed_value_apply_all_episodes", false);
        PrefsUtils.getPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        d.f.a.b_2.d("share preference changed: %s", key);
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
            autoPlayNextMode = PrefsUtils.getInt(this, "autoplay_next_settings_key_v2", 0);
            setAutoPlayNext(autoPlayNextMode);
        }
    }

    private void sendProgressEvent(PlayerProgressEvent ev) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("progress", ev);
        mediaSession.sendSessionEvent("player_progress_event", bundle);
    }

    private Object savePlayHistory(PlayingItem item) {
        Episode ep = item.getEpisode();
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


    private List loadChildren(String parentId, Integer i) {
        return getMediaTree().getChildren(parentId);
    }

    private Object savePlayingList(String currentEpisodeId, String[] episodeIds, Integer i) {
        PlaybackUtils.saveLastPlaylist(this, currentEpisodeId, episodeIds);
        return null;
    }

    // Pauses playback once the sleep deadline has passed
    private Object checkSleepTimer(Long tick) {
        if (sleepTimerEnd > 0 && System.currentTimeMillis() >= sleepTimerEnd) {
            if (playbackEngine != null && playbackEngine.isPlaying()) {
                playbackEngine.resumePlayback();
            }
            sleepTimerEnd = 0;
            sleepTimerStart = 0;
            cancelSleepTimer();
        }
        return null;
    }

    public void completeEpisode(PlayingItem playingItem) {
        if (playingItem != null) {
            j.j_2 disposable = j.c_2.f(0)
                    .h(i -> markEpisodeCompleted(playingItem, i))
                    .q(j.q.a.c())
                    .i(a.b())
                    .o(o -> {
                    }, throwable -> {
                        d.f.a.b_2.c("process completion = %s", throwable);
                    });
            disposables.a(disposable);
        }
    }

    private Object markEpisodeCompleted(PlayingItem playingItem, Integer i) {
        Episode epi = playingItem.getEpisode();
        d.f.a.b_2.d("episode is played completely: title = %s", epi.getTitle());
        PlaybackUtils.clearPlayPos(epi.getId());
        epi.setPlayedCompleted(true);
        PodcastDao.getInstance().updatePlayedCompleted(epi);
        postEpisodeCompleted(epi);

        if ((playingItem.getPodcast() != null)) {
            getDownloadRepository().deleteEpisodeFileIfPlayed(playingItem.getEpisode().getId(), playingItem.getPodcast().getId());
        }
        return null;
    }

    public PlayerConfiguration buildPlayerConfiguration() {
        float speed = applyAllEpisodesSpeed ? savedSpeed : 1.0f;
        playerConfiguration.setSmartSpeed(applyAllEpisodesSpeed && smartSpeedEnabled);
        playerConfiguration.setVolumeBoost(applyAllEpisodesSpeed && voiceBoostEnabled);
        playerConfiguration.setSpeed(speed);
        playerConfiguration.setAutoPlayNext(autoPlayNextMode);
        playerConfiguration.setDownloadedPlaylist(downloadedPlaylist);
        d.f.a.b_2.d("init player settings: current speed = %f, cur speed = %f, apply all = %b, smart speed = %b, volume boost = %b, playlist downloaded = %b", savedSpeed, speed, applyAllEpisodesSpeed, smartSpeedEnabled, voiceBoostEnabled, downloadedPlaylist);
        return playerConfiguration;
    }

    public void resetPlayingStats(Episode ep) {
        if (ep == null) {
            d.f.a.b_2.c("resetPlayingStats:episode=null!!");
            return;
        }
        playingStats.init(ep);
        long dur = playbackEngine.getDuration();
        long pos = playbackEngine.getPosition();

        d.f.a.b_2.d("playing stats: episode id = %s, duration = %d, pos = %d", ep.getId(), dur, pos);
        playingStats.setDuration((int) dur / 1000);
        playingStats.setStart_at((int) pos / 1000);
        playingStats.setPlay_time((int) (System.currentTimeMillis() / 1000));
    }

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

    public void savePlayHistoryAsync(final PlayingItem item) {
        if (item == null) {
            return;
        }

        j.c_2.f(item)
                .h(pi -> savePlayHistory(pi))
                .q(j.q.a.c())
                .i(a.b())
                .o(o -> {
                    d.f.a.b_2.d("save play history success");
                }, throwable -> {
                    d.f.a.b_2.c("error: %s", throwable);
                });
    }

    public boolean allowCellularStreaming(r0 spec) {
        String scheme = spec.b.a.getScheme();

        boolean allow = true;
        if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
            allow = AppUtils.isCellularAllowed(this);
        }
        d.f.a.b_2.d("allow cellular streaming: %b", allow);
        return allow;
    }

    public void savePlayingStats(Episode episode) {
        if (!PlaybackUtils.isPlayingStatsValid(episode, playingStats)) {
            return;
        }
        long end = System.currentTimeMillis() / 1000;

        long dur = end - playingStats.getPlay_time();
        long end_at = dur + playingStats.getStart_at();
        playingStats.setEnd_at((int) end_at);

        d.f.a.b_2.c("playing stats: save playing stats : episode id = %s, start_at= %d, end_at = %d", episode.getId(), playingStats.getStart_at(), playingStats.getEnd_at());
        if (playingStats.getEnd_at() - playingStats.getStart_at() <= 3) {
            d.f.a.b_2.c("savePlayingStats:end_at=start_at<=3!");
            return;
        }
        d.f.a.b_2.d("playing stats: stats = %s", playingStats);
        boolean allow = AppUtils.canUploadStats(this);
        if (allow) {
            PlayingStats localStats = new PlayingStats(playingStats);
            disposables.a(getStatsUploader().sendPlayingStats(localStats, playbackEngine.isSmartSpeedEnabled()));
        }
    }

    public MediaMetadataCompat getCurrentPlayingMetadata(Episode episode, Podcast podcast, int desWidth, int desHeight) {
        if (episode == null) {
            d.f.a.b_2.c("get current playing metadata: episode is null!");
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
                d.f.a.b_2.c("parse duration error: %s", e);
            }
            metadata = metadataFactory.buildMediaMetadata(this, episode, pdcName, epiDuration, desWidth, desHeight);
            d.f.a.b_2.d("0 pdc title = %s", pdcName);
        }

        d.f.a.b_2.d("1 pdc title = %s", pdcName);
        return metadata;
    }

    public void accumulatePlayingTime(long time) {
        if (time > 100) {
            getStatsUploader().accumulateSavedTime(time);
        }
    }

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
        d.f.a.b_2.e("AudioPlayerService").c("sleep timer stop");
        RxUtils.unsubscribeIfActive(sleepTimer);
    }


    public void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata == null) {
            d.f.a.b_2.c("current media metadata is null!!!");
            return;
        }
        currentMetadata = metadata;
        d.f.a.b_2.b("update metadata: media id = %s, media title = %s, icon uri = %s", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE), metadata.getDescription().getIconUri());
        if (metadata.getDescription().getIconBitmap() == null && metadata.getDescription().getIconUri() != null) {
            String iconUrl = metadata.getDescription().getIconUri().toString();
            releaseArtworkTarget();

            artworkTarget = new d.a.a.r.h.h_2<Bitmap>() {
                @Override
                public void c(Exception e, Drawable errorDrawable) {
                    mediaSession.setMetadata(metadata);
                }

                @Override
                public void a(Bitmap loadedBitmap, d.a.a.r.g.c_2<? super Bitmap> animation) {
                    if (currentMetadata != null && playbackEngine != null) {

                        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        if (mediaId != null) {
                            MediaMetadataCompat meta = new MediaMetadataCompat.Builder(metadata)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, loadedBitmap)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, loadedBitmap)
                                    .build();
                            if (getCurrentMediaId().equals(mediaId)) {
                                mediaSession.setMetadata(meta);
                            }
                        }
                    }
                }
            };

            d.a.a.b_2<String> betterThumbnailRequest = d.a.a.g_2.t(this)
                    .r(iconUrl)
                    .Y();
            betterThumbnailRequest.I(logoWidth, logoWidth);
            betterThumbnailRequest.p(artworkTarget);
        } else {
            mediaSession.setMetadata(metadata);
        }
    }

    public void updatePlaybackState(PlaybackStateCompat.Builder stateBuilder) {
        PlaybackStateCompat state = stateBuilder.build();
        mediaSession.setPlaybackState(state);
        PlayerWidgetProvider.updateWidgetState(getApplicationContext(), new PlayerInfoEvent(state.getState(), playbackEngine.getCurrentEpisode()));
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return new BrowserRoot("PLAYER_ROOT", null);
    }

    @Override
    public void onLoadChildren(@NonNull String rootId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        d.f.a.b_2.d("on load children: %s", rootId);
        result.detach();

        RxUtils.unsubscribeIfActive(childrenSubscription);

        childrenSubscription = j.c_2.f(0)
                .h(i -> loadChildren(rootId, i))
                .q(j.q.a.c())
                .i(a.b())
                .o(childrenList -> {
                    if (childrenList != null && childrenList.size() > 0) {
                        d.f.a.b_2.d("load children size: %d", childrenList.size());
                    } else {
                        childrenList = null;
                    }
                    result.sendResult(childrenList);
                }, throwable -> {
                    result.sendResult(null);
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        d.f.a.b_2.d("audio player service on bind");
        String bindFrom = intent.getStringExtra("bind_player_service_from");

        if ("audio_bind".equals(bindFrom) || "video_bind".equals(bindFrom)) {

            d.f.a.b_2.d("audio player service on bind override");
            return new PlayerBinder(playbackEngine);
        } else {
            d.f.a.b_2.d("audio player service on bind super");
            return super.onBind(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d.f.a.b_2.d("audio player service on create");

        sleepTimerEnd = 0;
        sleepTimerStart = 0;

        metadataFactory = new MediaMetadataFactory();

        setupMediaSession();
        loadPreferences();
        playbackEngine = new PlaybackEngine(this);
        playPositionTracker = new PlayPositionTracker(this, playbackEngine, progressEvent -> {
            sendProgressEvent(progressEvent);
        });
        registerReceiver(carReceiver, carFilter);


        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.seekback");
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.seekforward");
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.widget.play_pause");
        actionFilter.addAction("com.elrinix.app.bscpodcast.audioplayer.close");
        registerReceiver(actionReceiver, actionFilter);

        logoWidth = getResources().getDimensionPixelSize(R.dimen.widget_player_logo_w);

        new AllowedBrowserCallers(this, R.xml.allowed_media_browser_callers);
    }

    @Override
    public void onDestroy() {
        d.f.a.b_2.d("audio player service on destroy");
        PrefsUtils.getPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        RxUtils.unsubscribeAll(disposables);
        RxUtils.unsubscribeIfActive(childrenSubscription);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        d.f.a.b_2.d("on low memory in audio player service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            String action = intent.getAction();

            d.f.a.b_2.d("action = %s", action);
            if (action != null && action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                d.f.a.b_2.c("===audioplayerservice=ACTION_MEDIA_BUTTON=%s", Intent.ACTION_MEDIA_BUTTON);
                MediaButtonReceiver.handleIntent(mediaSession, intent);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        d.f.a.b_2.d("on trim memory in audio player service: level = %d", i);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        d.f.a.b_2.d("audio player service on unbind");
        return super.onUnbind(intent);
    }

    public static class PlayerBinder extends Binder {
        private final PlaybackEngine engine;

        public PlayerBinder(PlaybackEngine engine) {
            this.engine = engine;
        }

        public PlaybackEngine getEngine() {
            return engine;
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            d.f.a.b_2.d("audio player service on receive action = %s", action);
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
