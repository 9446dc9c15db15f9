/*
 * Gson fills only the three @SerializedName fields; the setters supply podcast, tag and fetch time
 * before the row is stored. liked_count also has a setter, so a stored row's count can be changed
 * in place.
 */
package com.elrinix.app.podcast.model;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One entry of a podcast's episode id list, as served by the episodeIdListV2 request and kept in
 * its own table. The same episode can be listed once per tag, so rows are keyed by an
 * auto-assigned id; publish_time and liked_count are the sort keys of the podcast page.
 */
@Table(name = "EpisodeIdV2WithTag")
public class EpisodeIdV2WithTag {

    /**
     * Never set in this class; it is 0 until the database numbers the row on save.
     */
    @Id
    private int id;

    /**
     * The column name and the JSON key are the same string, so the stored value and the reply
     * field line up.
     */
    @Column(column = "episode_id")
    @SerializedName("episode_id")
    private String episodeId;

    @Column(column = "publish_time")
    @SerializedName("publish_time")
    private long publishTime;

    @Column(column = "liked_count")
    @SerializedName("liked_count")
    private long likedCount;

    /**
     * The podcast, tag and fetch time are not in the reply; the request sets them before saving.
     */
    @Column(column = "podcast_id")
    private String podcastId;

    /**
     * podcast_id_tag and tag_id are set separately; nothing here derives one from the other.
     */
    @Column(column = "podcast_id_tag")
    private String podcastIdTag;

    @Column(column = "tag_id")
    private String tagId;

    @Column(column = "update_at")
    private long updateAt;

    public String getEpisodeId() {
        return episodeId;
    }

    public long getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastIdTag(String podcastIdTag) {
        this.podcastIdTag = podcastIdTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    @Override
    public String toString() {
        return "EpisodeIdV2WithTag{" +
                "id=" + id +
                ", episodeId='" + episodeId + '\'' +
                ", publishTime=" + publishTime +
                ", likedCount=" + likedCount +
                ", podcastId='" + podcastId + '\'' +
                ", podcastIdTag='" + podcastIdTag + '\'' +
                ", tagId='" + tagId + '\'' +
                ", updateAt=" + updateAt +
                '}';
    }
}
