/*
 * format builds a fresh session state from values the caller has already read off the player. It
 * stamps the state with elapsedRealtime so that session clients can extrapolate the position at
 * the given speed. The two string methods only render a state for logs.
 */
package com.elrinix.app.podcast.player.exo;

import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.elrinix.app.bscpodcast.R;

/**
 * Builds the media session's playback state (state, position, speed, the transport actions and the
 * favourite action) and names states for the log.
 */
public final class PlaybackStateFormatter {

    private PlaybackStateFormatter() {
    }

    public static PlaybackStateCompat.Builder format(int state, boolean playing, long position, float speed,
                                                     long bufferedPosition, MediaMetadataCompat metadata, String errorMessage) {
        // Play-pause, stop, seek, fast-forward, rewind, both skips and play-from-media-id are
        // always offered, whatever the state or queue position. Exactly one of PLAY or PAUSE is
        // added: PAUSE while playing, PLAY otherwise.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_FAST_FORWARD
                | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | (playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY);
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, position, speed, SystemClock.elapsedRealtime())
                .setBufferedPosition(bufferedPosition);
        // The favourite action appears only when metadata is known. A rating with a heart picks
        // episode_like_pressed, and no rating or no heart picks episode_like.
        if (metadata != null) {
            RatingCompat rating = metadata.getRating(MediaMetadataCompat.METADATA_KEY_RATING);
            boolean liked = rating != null && rating.hasHeart();
            builder.addCustomAction("com.elrinix.app.bscpodcast.audioplayer.favorite", "favorite",
                    liked ? R.mipmap.episode_like_pressed : R.mipmap.episode_like);
        }
        if (errorMessage != null) {
            // Attached with the generic app error code; a null message leaves the state without
            // one.
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, errorMessage);
        }
        return builder;
    }

    /**
     * Gives a one-line summary such as "PAUSED, position = 1200, speed = 1.0", or "null" for no
     * state.
     */
    public static String format(PlaybackStateCompat state) {
        if (state == null) {
            return "null";
        }
        return stateToString(state) + ", position = " + state.getPosition() + ", speed = " + state.getPlaybackSpeed();
    }

    public static String stateToString(PlaybackStateCompat state) {
        if (state == null) {
            return "null";
        }
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE:
                return "NONE";
            case PlaybackStateCompat.STATE_STOPPED:
                return "STOPPED";
            case PlaybackStateCompat.STATE_PAUSED:
                return "PAUSED";
            case PlaybackStateCompat.STATE_PLAYING:
                return "PLAYING";
            case PlaybackStateCompat.STATE_BUFFERING:
                return "BUFFERING";
            case PlaybackStateCompat.STATE_CONNECTING:
                return "CONNECTING";
            case PlaybackStateCompat.STATE_ERROR:
                return "ERROR";
            default:
                // State codes not listed fall back to their raw number.
                return String.valueOf(state.getState());
        }
    }
}
