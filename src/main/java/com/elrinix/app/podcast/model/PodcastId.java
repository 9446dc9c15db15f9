/*
 * Gson element holding only an id string with its getter; PodcastIdListResult carries a list of
 * these.
 */
package com.elrinix.app.podcast.model;

/**
 * The id of one podcast the user follows on the server.
 */
public class PodcastId {

    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "PodcastId{" +
                "id='" + id + '\'' +
                '}';
    }
}
