/*
 * Exposes only the podcast list, which is null when the reply omits it. error has no getter and is
 * reachable only through toString.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Podcast;

import java.util.List;

/**
 * Server reply listing podcasts: the company's, or one category's.
 */
public class PodcastsList {

    private String error;

    private List<Podcast> podcasts;

    public List<Podcast> getPodcasts() {
        return podcasts;
    }

    @Override
    public String toString() {
        return "PodcastsList{" +
                "error='" + error + '\'' +
                ", podcasts=" + podcasts +
                '}';
    }
}
