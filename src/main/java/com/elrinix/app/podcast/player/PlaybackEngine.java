/*
 * Every queue load first re-reads the service's player configuration. buildQueue then reads each
 * episode from the local store or the server on an io thread, and onQueueChanged plays the chosen
 * index on the main thread. playItem is the one path that loads a media item: it checks access,
 * restores the saved position, asks about cellular streaming and records history. ExoPlayer
 * callbacks feed updateState, which maps the player's state to a media-session state. Play stats
 * open when playing starts and are saved once by closeStats, and savePosition stores whole seconds
 * whenever playback pauses, stops or the queue changes.
 */
package com.elrinix.app.podcast.player;

import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.SubtitleCueEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.player.exo.PlaybackStateFormatter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.text.Cue;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The playback core of AudioPlayerService: an ExoPlayer that plays the queue one episode at a
 * time from its downloaded file or its stream, starts each episode at its saved position, moves on
 * by the auto-play setting and reports state, metadata, history and play stats to the service.
 */
public class PlaybackEngine implements PodcastPlayer, PlayingQueueListener, Player.Listener {
    /**
     * Owner of the media session and stores; every state, metadata, stats and event update goes
     * through it.
     */
    private final AudioPlayerService service;
    private final SimpleExoPlayer player;
    /**
     * Null until the first queue load succeeds; playItem and onEpisodeEnded use it without a null
     * check.
     */
    private PlayingQueue queue;
    /**
     * Item last handed to the player by playItem. Null means nothing was ever loaded, which
     * updateState reports as STATE_NONE rather than STOPPED.
     */
    private PlayingItem currentItem;
    /**
     * The pending queue build. It is unsubscribed when a newer load starts or the engine is
     * released, so an older build can never replace a newer queue.
     */
    private Subscription queueLoading;
    /**
     * Set before the async build starts, so onQueueChanged uses the choice of the latest request.
     */
    private boolean startWhenLoaded;
    /**
     * True from the start of playing until the next closeStats. Pause, end, stop and release all
     * call closeStats, yet the stats are saved once per span.
     */
    private boolean statsOpen;
    /**
     * Only the value 0 moves on to the next queue item when an episode ends; any other value stops
     * playback.
     */
    private int autoPlayNext;
    private boolean smartSpeedEnabled;
    /**
     * Created on the first enable and then only toggled, until releasePlayers releases it.
     */
    private LoudnessEnhancer loudnessEnhancer;

    public PlaybackEngine(AudioPlayerService service) {
        this.service = service;
        player = new SimpleExoPlayer.Builder(service).build();
        // The true argument lets ExoPlayer handle audio focus for this speech audio.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_SPEECH).build(), true);
        // Makes ExoPlayer pause when audio output becomes noisy, such as when headphones are
        // unplugged.
        player.setHandleAudioBecomingNoisy(true);
        player.addListener(this);
    }

    public void playEpisode(String episodeId, String[] episodeIds) {
        loadQueue(episodeId, episodeIds, true);
    }

    /**
     * Loads the queue and its episode without starting it, e.g. the last playlist at start-up.
     */
    public void playEpisodeInBackground(String episodeId, String[] episodeIds) {
        loadQueue(episodeId, episodeIds, false);
    }

    /**
     * Stats and position are saved first because currentItem still names the outgoing episode
     * until the new queue arrives. Speed, smart speed, voice boost and auto-play are re-applied
     * from the current settings on every load.
     */
    private void loadQueue(String episodeId, String[] episodeIds, boolean play) {
        closeStats();
        savePosition();
        PlayerConfiguration configuration = service.buildPlayerConfiguration();
        setPlaybackSpeed(configuration.getSpeed());
        setSmartSpeedEnabled(configuration.getSmartSpeed());
        setVoiceBoostEnabled(configuration.getVolumeBoost());
        autoPlayNext = configuration.getAutoPlayNext();
        startWhenLoaded = play;
        if (queueLoading != null) {
            queueLoading.unsubscribe();
        }
        // buildQueue does store and network work, so it runs on the io scheduler and hands its
        // result to the main thread, where the player is used. Any exception there, including an
        // unknown start episode, ends in onError.
        queueLoading = Observable.fromCallable(() -> buildQueue(episodeId, episodeIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueueChanged, this::onError);
    }

    /**
     * Episodes that fail Episode.checkPlayable or cannot be loaded are dropped, so positions count
     * only playable episodes. Example: ids [a, b, c] where b is not playable give two items; if c
     * is the start episode, playingIndex is 1 and its metadata says 2 of 2. Each episode yields a
     * play item and a cast item sharing one PlayingItem tag.
     */
    private PlayingQueue buildQueue(String episodeId, String[] episodeIds) {
        List<MediaItem> items = new ArrayList<>();
        List<MediaItem> castItems = new ArrayList<>();
        int playingIndex = -1;
        List<Episode> episodes = new ArrayList<>();
        for (String id : episodeIds) {
            Episode episode = loadEpisode(id);
            if (Episode.checkPlayable(episode)) {
                episodes.add(episode);
            }
        }
        for (Episode episode : episodes) {
            Podcast podcast = null;
            // A podcast that fails to load is logged, and the item then carries a null podcast.
            try {
                podcast = PodcastDao.getInstance().getPodcast(episode.getPodcast_id());
            } catch (Exception e) {
                Logger.e("load podcast of episode %s failed: %s", episode.getId(), e);
            }
            if (episode.getId().equals(episodeId)) {
                playingIndex = items.size();
            }
            PlayingItem item = new PlayingItem(episode, podcast,
                    service.getCurrentPlayingMetadata(episode, podcast, items.size() + 1, episodes.size()));
            items.add(buildMediaItem(episode, PlaybackUtils.getPlayUrl(episode, service), item));
            castItems.add(buildMediaItem(episode, PlaybackUtils.getCastUrl(episode), item));
        }
        // Reached when the start episode was not among the playable ones, including when
        // episodeIds is empty.
        if (playingIndex < 0) {
            throw new IllegalStateException("Invalid Episode");
        }
        return new PlayingQueue(playingIndex, items, castItems);
    }

    /**
     * Tries the local store first, then the server; returns null when neither has the episode.
     */
    private Episode loadEpisode(String id) {
        Episode episode = PodcastDao.getInstance().getEpisode(id);
        if (episode == null) {
            EpisodeObject fetched = new EpisodeRepository().fetchEpisode(id, null);
            episode = fetched != null ? fetched.getEpisode() : null;
        }
        return episode;
    }

    /**
     * The PlayingItem is stored as the tag so playItem can read it back from the media item. A
     * subtitle track is added only when the episode has a subtitle url, and it is flagged as the
     * default track.
     */
    private MediaItem buildMediaItem(Episode episode, String uri, PlayingItem item) {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(uri).setMediaId(episode.getId()).setTag(item);
        String subtitleUrl = episode.getSubtitleUrl();
        if (!TextUtils.isEmpty(subtitleUrl)) {
            builder.setSubtitles(Collections.singletonList(new MediaItem.Subtitle(Uri.parse(subtitleUrl),
                    PlaybackUtils.getSubtitleMimeType(subtitleUrl), null, C.SELECTION_FLAG_DEFAULT)));
        }
        return builder.build();
    }

    @Override
    public void onQueueChanged(PlayingQueue queue) {
        this.queue = queue;
        playItem(queue.getPlayingIndex(), startWhenLoaded);
    }

    /**
     * Publishes an error state with position 0, speed 1 and no metadata, carrying the failure's
     * message.
     */
    @Override
    public void onError(Throwable e) {
        Logger.e("load play queue failed: %s", e);
        service.updatePlaybackState(PlaybackStateFormatter.format(PlaybackStateCompat.STATE_ERROR, false, 0, 1f, 0,
                null, e.getMessage()));
    }

    /**
     * When the service refuses access, only a premium_episode_event naming the episode is sent.
     * The playing index, currentItem and the player stay as they were.
     */
    private void playItem(int index, boolean play) {
        MediaItem mediaItem = queue.getItems().get(index);
        PlayingItem item = (PlayingItem) mediaItem.playbackProperties.tag;
        if (!service.canPlay(item.getPodcast(), item.getEpisode())) {
            Bundle extras = new Bundle();
            extras.putString("episode_id", item.getEpisode().getId());
            service.sendSessionEvent("premium_episode_event", extras);
            return;
        }
        queue.setPlayingIndex(index);
        currentItem = item;
        service.updateMetadata(item.getMetadata());
        // The saved position is in seconds, and zero or less starts from the beginning. Example:
        // 95 saved seconds start playback at 95000 ms.
        long savedSeconds = PodcastDao.getInstance().getPlayPosition(item.getEpisode().getId());
        player.setMediaItem(mediaItem, savedSeconds > 0 ? savedSeconds * 1000 : 0);
        player.prepare();
        // A stream refused on cellular is still prepared but held paused while the session is
        // asked to confirm. A later resumePlayback plays it without checking again.
        boolean allowed = service.allowCellularStreaming(mediaItem);
        if (play && !allowed) {
            service.sendSessionEvent("confirm_cellular_streaming", null);
        }
        player.setPlayWhenReady(play && allowed);
        // History is saved even when the item is loaded without playing.
        service.savePlayHistoryAsync(item);
        updateState();
    }

    /**
     * Does nothing before any item is loaded. It prepares again after a stop or error (STATE_IDLE)
     * and restarts from 0 after the end.
     */
    public void resumePlayback() {
        if (currentItem == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.play();
    }

    public void pausePlayback() {
        player.pause();
    }

    public void togglePlayPause() {
        // An ended episode counts as not playing even with playWhenReady still set, so the toggle
        // restarts it instead of pausing.
        if (player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    public void seekTo(long positionMs) {
        // Negative targets clamp to 0.
        player.seekTo(Math.max(0, positionMs));
    }

    public void fastForward(int millis) {
        long duration = getDuration();
        long target = getPosition() + millis;
        // Clamps to the duration when it is known; getDuration gives 0 when it is unknown, and
        // then the target is used as is. Example: at 50000 ms of a 60000 ms episode, +30000 seeks
        // to 60000.
        seekTo(duration > 0 ? Math.min(target, duration) : target);
    }

    public void rewind(int millis) {
        // A target below 0 is clamped by seekTo.
        seekTo(getPosition() - millis);
    }

    /**
     * Stops playback (close, stop, or a declined cellular stream) and leaves the foreground.
     */
    public void onPlaybackEnded() {
        closeStats();
        // savePosition reads the player's state and position, so it must run before stop moves the
        // player to idle.
        savePosition();
        player.stop();
        service.stopProgressTracking();
        service.deactivateService();
        updateState();
    }

    public void releasePlayers() {
        // A pending queue build is cancelled first so its result cannot reach the released player;
        // the engine is unusable afterwards.
        if (queueLoading != null) {
            queueLoading.unsubscribe();
        }
        closeStats();
        savePosition();
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        player.removeListener(this);
        player.release();
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /**
     * Smart speed is ExoPlayer's silence skipping. Each change is announced to the session with
     * its enable flag.
     */
    public void setSmartSpeedEnabled(boolean enabled) {
        smartSpeedEnabled = enabled;
        player.setSkipSilenceEnabled(enabled);
        Bundle extras = new Bundle();
        extras.putBoolean("enable", enabled);
        service.sendSessionEvent("player_smart_speed_changed", extras);
    }

    public boolean isSmartSpeedEnabled() {
        return smartSpeedEnabled;
    }

    /**
     * The enhancer is bound to the player's audio session id when created, with a target gain of
     * 600 millibels. Disabling before any enable creates nothing and only sends the event.
     */
    public void setVoiceBoostEnabled(boolean enabled) {
        if (enabled && loudnessEnhancer == null) {
            loudnessEnhancer = new LoudnessEnhancer(player.getAudioSessionId());
            loudnessEnhancer.setTargetGain(600);
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(enabled);
        }
        Bundle extras = new Bundle();
        extras.putBoolean("enable", enabled);
        service.sendSessionEvent("player_volume_boost_changed", extras);
    }

    public void setAutoPlayNext(int autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public Episode getCurrentEpisode() {
        return currentItem != null ? currentItem.getEpisode() : null;
    }

    @Override
    public PlayingItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        // C.TIME_UNSET, used while the duration is unknown, is reported as 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public long getEpisodeDurationMs() {
        // Reads the episode's stated duration in seconds as text and multiplies by 1000. No
        // current item, or a null or non-numeric duration, gives 0.
        try {
            return Long.parseLong(currentItem.getEpisode().getDuration()) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            service.resetPlayingStats(getCurrentEpisode());
            statsOpen = true;
            service.activateService();
            service.startProgressTracking();
        } else {
            closeStats();
            savePosition();
        }
        updateState();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // onEpisodeEnded publishes the state itself, so updateState is not called on this branch.
        if (state == Player.STATE_ENDED && currentItem != null) {
            onEpisodeEnded();
        } else {
            updateState();
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updateState();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        updateState();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        updateState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The player keeps the error, so updateState finds it through getPlayerError and reports
        // STATE_ERROR.
        Logger.e("player error: %s", error);
        updateState();
    }

    @Override
    public void onCues(List<Cue> cues) {
        // Subtitle cues are posted on the default EventBus for any subscriber that shows them.
        EventBus.getDefault().post(new SubtitleCueEvent(cues));
    }

    /**
     * An episode that played to its end is marked completed; the next one in the queue follows when
     * auto-play is on (mode 0), else playback stops.
     */
    private void onEpisodeEnded() {
        // The position is not saved on this path, since savePosition skips the ended state and
        // leaves the last saved value.
        closeStats();
        PlayingItem ended = currentItem;
        // Runs before playItem replaces currentItem, so the finished episode is the one marked
        // complete.
        service.completeEpisode(ended);
        int next = queue.getPlayingIndex() + 1;
        if (autoPlayNext == 0 && next < queue.getItems().size()) {
            playItem(next, true);
        } else {
            // playlist_completed is sent only in auto-play mode, when the queue has run out.
            if (autoPlayNext == 0) {
                service.sendSessionEvent("playlist_completed", null);
            }
            player.stop();
            service.stopProgressTracking();
            service.deactivateService();
            updateState();
        }
    }

    private void closeStats() {
        // Must run before currentItem changes, because the stats are saved against
        // getCurrentEpisode.
        if (statsOpen) {
            statsOpen = false;
            service.savePlayingStats(getCurrentEpisode());
        }
    }

    private void savePosition() {
        if (currentItem != null && player.getPlaybackState() != Player.STATE_ENDED) {
            // Stores whole seconds, truncated: 95999 ms saves 95.
            PlaybackUtils.savePlayPosition(currentItem.getEpisode().getId(), (int) (player.getCurrentPosition() / 1000));
        }
    }

    private void updateState() {
        // A player error takes priority. Buffering or ready shows as paused when playWhenReady is
        // off, and idle or ended shows NONE before any item is loaded and STOPPED after.
        int state;
        ExoPlaybackException error = player.getPlayerError();
        if (error != null) {
            state = PlaybackStateCompat.STATE_ERROR;
        } else if (player.getPlaybackState() == Player.STATE_BUFFERING) {
            state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
        } else if (player.getPlaybackState() == Player.STATE_READY) {
            state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        } else {
            state = currentItem == null ? PlaybackStateCompat.STATE_NONE : PlaybackStateCompat.STATE_STOPPED;
        }
        service.updatePlaybackState(PlaybackStateFormatter.format(state, player.isPlaying(), player.getCurrentPosition(),
                player.getPlaybackParameters().speed, player.getBufferedPosition(),
                currentItem != null ? currentItem.getMetadata() : null, error != null ? error.getMessage() : null));
    }
}
