/*
 * The podcast can be read and replaced through setPodcast, while error is read-only. Both are null
 * unless set, so callers should expect a null podcast when the reply carries none.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Podcast;

/**
 * Server reply carrying one podcast, with its first episodes and settings inside it.
 */
public class PodcastInfo {

    private String error;

    private Podcast podcast;

    public String getError() {
        return error;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
    }

    @Override
    public String toString() {
        return "PodcastInfo{" +
                "error='" + error + '\'' +
                ", podcast=" + podcast +
                '}';
    }
}
