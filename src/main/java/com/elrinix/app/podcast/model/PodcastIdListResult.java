/*
 * Gson reply carrying error text and a list of PodcastId items, both read-only.
 */
package com.elrinix.app.podcast.model;

import java.util.List;

/**
 * Server reply listing the ids of the podcasts the user follows.
 */
public class PodcastIdListResult {

    private String error;

    /**
     * Null when the reply has no podcasts key, since Gson leaves missing fields untouched.
     */
    private List<PodcastId> podcasts;

    public String getError() {
        return error;
    }

    public List<PodcastId> getPodcasts() {
        return podcasts;
    }

    @Override
    public String toString() {
        return "PodcastIdListResult{" +
                "error='" + error + '\'' +
                ", podcasts=" + podcasts +
                '}';
    }
}
