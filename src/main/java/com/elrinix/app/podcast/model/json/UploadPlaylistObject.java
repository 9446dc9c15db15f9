/*
 * Payload that sends a local playlist to the server. The constructor reduces full Episode and
 * Podcast objects to id/tag pairs, so only identifiers go out with the playlist's server id, name
 * and sort value.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.IDTagPair;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.Podcast;

import java.util.ArrayList;
import java.util.List;

public class UploadPlaylistObject {

    private String id;
    private String name;
    private int sort;
    private List<IDTagPair> episodes;
    private List<IDTagPair> podcasts;

    /**
     * Leaves every field unset: both lists null and sort 0.
     */
    public UploadPlaylistObject() {
    }

    /**
     * Copies id, name and sort from the local playlist, using its server id rather than a local
     * one, then maps each episode and podcast to an IDTagPair in list order. For example, two
     * episodes give two pairs, each holding that episode's getId() and getId_tag().
     */
    public UploadPlaylistObject(PlayListObject playListObject, List<Episode> episodeList, List<Podcast> podcastList) {
        this.id = playListObject.getServerId();
        this.name = playListObject.getName();
        this.sort = playListObject.getSort_type();

        // Always creates the list, so a null or empty input gives an empty list rather than null.
        this.episodes = new ArrayList<IDTagPair>();
        if (episodeList != null && episodeList.size() > 0) {
            for (int i = 0; i < episodeList.size(); i++) {
                this.episodes.add(new IDTagPair(episodeList.get(i).getId(), episodeList.get(i).getId_tag()));
            }
        }
        // Same rule as for episodes: null or empty input still yields an empty, non-null list.
        this.podcasts = new ArrayList<IDTagPair>();
        if (podcastList != null && podcastList.size() > 0) {
            for (int i = 0; i < podcastList.size(); i++) {
                this.podcasts.add(new IDTagPair(podcastList.get(i).getId(), podcastList.get(i).getId_tag()));
            }
        }
    }

    public List<IDTagPair> getEpisodes() {
        return episodes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<IDTagPair> getPodcasts() {
        return podcasts;
    }

    public int getSort() {
        return sort;
    }

    public void setEpisodes(List<IDTagPair> episodes) {
        this.episodes = episodes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPodcasts(List<IDTagPair> podcasts) {
        this.podcasts = podcasts;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "UploadPlaylistObject{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", sort=" + sort + ", " +
                "episodes=" + episodes + ", podcasts=" + podcasts + '}';
    }
}
