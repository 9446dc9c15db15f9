/*
 * Stores one link between an int playlist id and a string podcast id in the playlist_podcast_map
 * table, keyed by a long auto-increment id. podcastIdTag travels only in memory.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "playlist_podcast_map")
public class PlaylistPodcastMap {

    @Id
    private long id;

    @Column(column = "playlist_id")
    private int playlistId;

    @Column(column = "podcast_id")
    private String podcastId;

    /**
     * Not stored, so after a load it is null until a caller sets it.
     */
    @Transient
    private String podcastIdTag;

    public PlaylistPodcastMap() {

    }

    /**
     * Sets only the two linked ids; id stays 0 and is left for the database to assign on insert.
     */
    public PlaylistPodcastMap(int playlistId, String podcastId) {
        this.playlistId = playlistId;
        this.podcastId = podcastId;
    }

    public long getId() {
        return id;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastIdTag() {
        return podcastIdTag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastIdTag(String podcastIdTag) {
        this.podcastIdTag = podcastIdTag;
    }

    @Override
    public String toString() {
        return "PlaylistPodcastMap{" +
                "id=" + id +
                ", playlistId=" + playlistId +
                ", podcastId='" + podcastId +
                ", podcastIdTag=" + podcastIdTag +
                '\'' +
                '}';
    }
}
