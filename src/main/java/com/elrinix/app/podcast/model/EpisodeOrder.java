/*
 * Shared fields of the two order tables. The class is abstract and has no @Table, so only the
 * subclasses are stored, and the library reaches these fields through them.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * One episode's place in a podcast's episode order. The rows live in two tables, one per
 * direction: EpisodeOrderAsc and EpisodeOrderDesc.
 */
public abstract class EpisodeOrder {

    @Id
    private int id;

    @Column(column = "podcast_id")
    private String podcast_id;

    @Column(column = "episode_id")
    private String episode_id;

    /**
     * Sets both ids in one call; id is left for the database to assign.
     */
    public void setIds(String podcastId, String episodeId) {
        this.podcast_id = podcastId;
        this.episode_id = episodeId;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // getClass names the subclass, so a log line shows EpisodeOrderAsc or EpisodeOrderDesc.
        return getClass().getSimpleName() + "{" +
                "id=" + id +
                ", podcast_id='" + podcast_id + '\'' +
                ", episode_id='" + episode_id + '\'' +
                '}';
    }
}
