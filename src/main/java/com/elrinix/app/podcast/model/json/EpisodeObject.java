/*
 * Only the episode is exposed, and getEpisode returns null when the reply carries none. error has
 * no getter and shows only in toString.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Episode;

/**
 * Server reply carrying a single episode.
 */
public class EpisodeObject {

    private String error;

    private Episode episode;

    public Episode getEpisode() {
        return episode;
    }

    @Override
    public String toString() {
        return "EpisodeObject{" +
                "error='" + error + '\'' +
                ", episode=" + episode +
                '}';
    }
}
