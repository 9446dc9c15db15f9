/*
 * Holds an Episode that may be null, set once in the constructor, since no setter exists.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;

import org.jetbrains.annotations.Nullable;

final public class NullableEpisodeEvent {
    @Nullable
    private Episode episode;

    public NullableEpisodeEvent(@Nullable Episode episode) {
        super();
        this.episode = episode;
    }

    @Nullable
    final public Episode getEpisode() {
        return this.episode;
    }
}
