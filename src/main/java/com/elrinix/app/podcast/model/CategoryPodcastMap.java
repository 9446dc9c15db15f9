/*
 * One row per pairing of category and podcast, built with the three-argument constructor. The
 * empty constructor lets the database library create instances when it reads rows.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Join row linking a company category to a podcast; sortby is the podcast's position in the
 * category as the server listed it.
 */
@Table(name = "category_podcast_map")
public class CategoryPodcastMap {

    @Id
    private long id;

    @Column(column = "podcast_id")
    private String podcastId;

    @Column(column = "company_cate_id")
    private String companyCateId;

    @Column(column = "sortby")
    private int sortby;

    public CategoryPodcastMap() {

    }

    public CategoryPodcastMap(String podcastId, String companyCateId, int sortby) {
        this.podcastId = podcastId;
        this.companyCateId = companyCateId;
        this.sortby = sortby;
    }

    public String getPodcastId() {
        return podcastId;
    }

    @Override
    public String toString() {
        return "CategoryPodcastMap{" +
                "id=" + id +
                ", podcastId='" + podcastId + '\'' +
                ", companyCateId='" + companyCateId + '\'' +
                ", sortby=" + sortby +
                '}';
    }
}
