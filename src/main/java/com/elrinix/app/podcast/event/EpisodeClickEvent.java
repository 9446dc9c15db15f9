/*
 * Carries the clicked Episode for subscribers, who read it back through getEpisode.
 */
package com.elrinix.app.podcast.event;

import android.view.View;

import com.elrinix.app.podcast.model.Episode;

public class EpisodeClickEvent {
    private Episode episode;

    public EpisodeClickEvent(Episode episode, View titleTextView, boolean isButton) {
        this.episode = episode;
    }

    public Episode getEpisode() {
        return this.episode;
    }
}
