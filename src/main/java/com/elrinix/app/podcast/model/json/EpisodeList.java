/*
 * Unlike the other replies, this one can be built in code from a list and a has_more flag, and
 * setEpisodes can swap its list. error has no getter or setter, and has_more has no getter, so
 * toString is their only reader.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Episode;

import java.util.List;

/**
 * A list of episodes: one page of a podcast, a search result or the episodes asked for by id.
 */
public class EpisodeList {

    private String error;

    private List<Episode> episodes;

    private boolean has_more;

    public EpisodeList(List<Episode> episodes, boolean has_more) {
        this.episodes = episodes;
        this.has_more = has_more;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    @Override
    public String toString() {
        return "EpisodeList{" +
                "error='" + error + '\'' +
                ", episodes=" + episodes +
                ", has_more=" + has_more +
                '}';
    }
}
