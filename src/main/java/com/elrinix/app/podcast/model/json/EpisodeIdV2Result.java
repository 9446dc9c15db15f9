/*
 * Each entry is an EpisodeIdV2WithTag rather than a bare id string as in EpisodeIds. Both fields
 * are read-only and null unless the reply sets them.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;

import java.util.List;

/**
 * Server reply listing all episode ids of a podcast, optionally narrowed to one tag.
 */
public class EpisodeIdV2Result {

    private String error;

    private List<EpisodeIdV2WithTag> episodes;

    public List<EpisodeIdV2WithTag> getEpisodes() {
        return episodes;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "EpisodeIdV2Result{" +
                "error='" + error + '\'' +
                ", episodes=" + episodes +
                '}';
    }
}
