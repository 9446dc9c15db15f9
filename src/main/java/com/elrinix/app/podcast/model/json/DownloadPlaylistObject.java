/*
 * Gson target for one playlist received from the server, holding full episode and podcast lists
 * plus an id/tag list. Most fields bind to same-named JSON keys; two carry explicit key names.
 * Getters and setters only read and write the fields and do no checks.
 */
package com.elrinix.app.podcast.model.json;

import com.google.gson.annotations.SerializedName;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.IDTagPair;
import com.elrinix.app.podcast.model.Podcast;

import java.util.List;

public class DownloadPlaylistObject {
    private String id;
    private String name;
    private int sort;
    private List<Episode> episodes;
    private List<Podcast> podcasts;
    /**
     * Read from the JSON key "protected_level"; stays null when the response lacks it.
     */
    @SerializedName("protected_level")
    private String protectedLevel;
    /**
     * Read from the JSON key "episodeIdList", which differs from the field name. It stays null
     * when the key is absent.
     */
    @SerializedName("episodeIdList")
    private List<IDTagPair> episodesIdList = null;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public List<IDTagPair> getEpisodesIdList() {
        return episodesIdList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Podcast> getPodcasts() {
        return podcasts;
    }

    public String getProtectedLevel() {
        return protectedLevel;
    }

    public int getSort() {
        return sort;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setEpisodesIdList(List<IDTagPair> episodesIdList) {
        this.episodesIdList = episodesIdList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPodcasts(List<Podcast> podcasts) {
        this.podcasts = podcasts;
    }

    public void setProtectedLevel(String protectedLevel) {
        this.protectedLevel = protectedLevel;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Leaves out protectedLevel and episodesIdList, so two objects that differ only there print
     * the same.
     */
    @Override
    public String toString() {
        return "DownloadPlaylistObject{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", sort=" + sort + ", " +
                "episodes=" + episodes + ", podcasts=" + podcasts + '}';
    }
}
