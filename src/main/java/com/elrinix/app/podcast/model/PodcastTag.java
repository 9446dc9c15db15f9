/*
 * Gson element with an id and a display name, both read-only with getters.
 */
package com.elrinix.app.podcast.model;

/**
 * A tag that groups some of a podcast's episodes.
 */
public class PodcastTag {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PodcastTag{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
