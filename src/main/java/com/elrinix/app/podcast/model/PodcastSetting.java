/*
 * Stored row with a database-assigned id and the podcast it belongs to. The one-argument
 * constructor starts a row for a podcast with the default limit, and the setters change the
 * podcast or the limit.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.elrinix.app.podcast.PbConf;

import java.io.Serializable;

/**
 * Per-podcast settings, read from the podcast's podcast_settings JSON and kept in their own table,
 * one row per podcast_id.
 */
@Table(name = "PodcastSetting")
public class PodcastSetting implements Serializable {

    @Id
    private int id;

    @Column(column = "podcast_id")
    private String podcast_id;

    /**
     * How many unplayed episodes to keep; unlimited until set.
     */
    @Column(column = "unplayed_number")
    private int unplayed_number = PbConf.MAX_UNPLAYED_COUNT;

    public PodcastSetting() {

    }

    /**
     * Leaves id at 0, so the database assigns one on save.
     */
    public PodcastSetting(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public String getPodcast_id() {
        return podcast_id;
    }

    public void setPodcast_id(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public void setUnplayed_number(int unplayed_number) {
        this.unplayed_number = unplayed_number;
    }

    @Override
    public String toString() {
        return "PodcastSetting{" +
                "id=" + id +
                ", podcast_id='" + podcast_id + '\'' +
                ", unplayed_number=" + unplayed_number +
                '}';
    }
}
