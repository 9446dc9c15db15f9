/*
 * Player state snapshot with a state code, duration, position, error message and a nullable
 * Episode and Podcast; getters cover duration, position and episode.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class PlayerStateEvent {

    @Nullable
	private Episode episode;

    @Nullable
    private Podcast podcast;

    @NotNull
    @Override
    public String toString() {
        // Episode and podcast are printed by id only, showing null when absent, so their own
        // toString is never called.
        return "PlayerStateEvent{" +
                "state=" + state +
                ", duration=" + duration +
                ", position=" + position +
                ", errorMsg='" + errorMsg + '\'' +
                ", episodeId=" + (episode == null ? "null" : episode.getId()) +
                ", podcastId=" + (podcast == null ? "null" : podcast.getId()) +
                '}';
    }

    private int state;

    final public long getDuration() {
        return this.duration;
    }

    @Nullable
    final public Episode getEpisode() {
        return this.episode;
    }

    private long duration;

    final public long getPosition() {
        return this.position;
    }

    private long position;

    /**
     * May be null; toString prints it inside quotes, so a missing message shows as 'null'.
     */
    @Nullable
    private String errorMsg;
}
