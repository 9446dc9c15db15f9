/*
 * Holds the premium-season details of one podcast. Gson reads them from the JSON keys named in
 * @SerializedName, and xUtils DbUtils stores them as a row of the premium_v2 table, linked to its
 * podcast by podcast_id. setupWith fills one from a Podcast: it takes the podcast's id and copies
 * the premium fields that Podcast keeps only in memory, so they can be saved here.
 */
package com.elrinix.app.podcast.model;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "premium_v2")
public class PremiumV2 implements Serializable {
    @Id
    private long id;
    @Column(column = "podcast_id")
    @SerializedName("podcast_id")
    private String podcastId;
    @Column(column = "podcast_id_tag")
    @SerializedName("podcast_id_tag")
    private String podcastIdTag;
    /**
     * Boxed Integer, so it is null when the JSON omits the price, whereas the int count below
     * reads 0 when its key is missing.
     */
    @Column(column = "golden_bean_price")
    @SerializedName("golden_bean_price")
    private Integer goldenBeanPrice;
    @Column(column = "season_status")
    @SerializedName("season_status")
    private String seasonStatus;
    @Column(column = "publishing_frequency")
    @SerializedName("publishing_frequency")
    private String publishing_frequency;
    @Column(column = "estimate_episodes_count")
    @SerializedName("estimate_episodes_count")
    private int estimatedEpisodeCount;

    public int getEstimatedEpisodeCount() {
        return estimatedEpisodeCount;
    }

    public Integer getGoldenBeanPrice() {
        return goldenBeanPrice;
    }

    public long getId() {
        return id;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastIdTag() {
        return podcastIdTag;
    }

    public String getPublishing_frequency() {
        return publishing_frequency;
    }

    public String getSeasonStatus() {
        return seasonStatus;
    }

    public void setEstimatedEpisodeCount(int estimatedEpisodeCount) {
        this.estimatedEpisodeCount = estimatedEpisodeCount;
    }

    public void setGoldenBeanPrice(Integer goldenBeanPrice) {
        this.goldenBeanPrice = goldenBeanPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastIdTag(String podcastIdTag) {
        this.podcastIdTag = podcastIdTag;
    }

    public void setPublishing_frequency(String publishing_frequency) {
        this.publishing_frequency = publishing_frequency;
    }

    public void setSeasonStatus(String seasonStatus) {
        this.seasonStatus = seasonStatus;
    }

    /**
     * Copies the podcast's id into podcastId in every case, then copies the four premium fields
     * only when the podcast carries a nested PremiumV2. id and podcastIdTag are left unchanged.
     * For example, a podcast with id "p1" and no premium_v2 changes only podcastId, to "p1".
     * podcast must not be null.
     */
    public void setupWith(Podcast podcast) {
        this.podcastId = podcast.getId();
        if (podcast.getPremiumV2() != null) {
            this.estimatedEpisodeCount = podcast.getPremiumV2().estimatedEpisodeCount;
            this.goldenBeanPrice = podcast.getPremiumV2().goldenBeanPrice;
            this.seasonStatus = podcast.getPremiumV2().seasonStatus;
            this.publishing_frequency = podcast.getPremiumV2().publishing_frequency;
        }
    }

    @Override
    public String toString() {
        return "PremiumV2{" +
                "id=" + id +
                ", podcastId='" + podcastId + '\'' +
                ", podcastIdTag='" + podcastIdTag + '\'' +
                ", goldenBeanPrice=" + goldenBeanPrice +
                ", seasonStatus='" + seasonStatus + '\'' +
                ", publishing_frequency='" + publishing_frequency + '\'' +
                ", estimatedEpisodeCount=" + estimatedEpisodeCount +
                '}';
    }
}
