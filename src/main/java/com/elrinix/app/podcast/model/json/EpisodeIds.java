/*
 * Has no getters, so its error and its id list are reachable only through toString.
 */
package com.elrinix.app.podcast.model.json;

import java.util.List;

/**
 * Server reply listing the episode ids of a podcast, the older form of EpisodeIdV2Result.
 */
public class EpisodeIds {

    private String error;

    private List<String> episodes;

    @Override
    public String toString() {
        return "EpisodeIds{" +
                "error='" + error + '\'' +
                ", episodes=" + episodes +
                '}';
    }
}
