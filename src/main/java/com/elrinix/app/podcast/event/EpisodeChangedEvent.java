/*
 * Carries an Episode; toString embeds the episode's own string form, or null when there is none.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Episode;

public class EpisodeChangedEvent {
    private Episode episode;

    public Episode getEpisode() {
        return this.episode;
    }

    @Override
    public String toString() {
        return "EpisodeChangedEvent{" +
                "episode=" + episode +
                '}';
    }
}
