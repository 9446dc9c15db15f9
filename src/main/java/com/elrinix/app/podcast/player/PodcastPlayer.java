/*
 * Read-only view of the player: current item, playing flag, and times in milliseconds.
 * PlaybackEngine implements it.
 */
package com.elrinix.app.podcast.player;

/**
 * What PlayPositionTracker reads from the player once a second.
 */
public interface PodcastPlayer {
    boolean isPlaying();

    PlayingItem getCurrentItem();

    long getPosition();

    long getDuration();

    long getEpisodeDurationMs();
}
