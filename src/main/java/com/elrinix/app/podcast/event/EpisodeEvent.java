/*
 * Wraps one Episode, given at construction and returned unchanged by getEpisode.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;

public class EpisodeEvent {
    private Episode episode;

    public EpisodeEvent(Episode episode) {
        this.episode = episode;
    }

    public Episode getEpisode() {
        return this.episode;
    }
}
