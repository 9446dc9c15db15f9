/*
 * Describes one playlist stored in the PlayListObject table. Name, server id, creation time, order
 * index, status, sort type and protection level are columns. Episode and download counts, the last
 * episode logo and the episode id list are @Transient and exist only in memory. Whoever loads a
 * playlist must fill those transient fields after the load, because a row read from the table
 * leaves them at 0 or null.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

@Table(name = "PlayListObject")
public class PlayListObject {

    /**
     * Plain int values 0 and 1. setSort_type accepts any int without checking it against them.
     */
    public static final int OLD_TO_NEW = 0;
    public static final int NEW_TO_OLD = 1;

    /**
     * Plain string constants. Neither setProtectedLevel nor setStatus restricts its value to these
     * or to any other set.
     */
    public static final String PL_MODE_PUBLIC = "public";
    public static final String PL_MODE_PRIVATE = "private";

    @Id
    private int id;

    @Column(column = "name")
    private String name;

    @Column(column = "serverId")
    private String serverId;

    @Column(column = "create_time")
    private long create_time;

    @Column(column = "order_index")
    private int order_index;

    @Column(column = "status")
    private String status;

    @Column(column = "sort_type")
    private int sort_type;

    @Column(column = "protected_level")
    private String protectedLevel;

    /**
     * Not a column, like the three transient fields below it. A playlist read from the table
     * starts with 0 for both counts and null for the logo and the episode list until the caller
     * sets them.
     */
    @Transient
    private int episode_count;
    @Transient
    private int downloaded_count;
    @Transient
    private String last_episode_logo;
    @Transient
    private List<IDTagPair> episodeIdList;

    /**
     * Leaves create_time at 0 and every other field at its default. This constructor serves
     * objects built from table rows, whose stored values then fill the fields.
     */
    public PlayListObject() {

    }

    /**
     * Stamps create_time with the current time in milliseconds. Setting episode_count to 0 matches
     * the int default, so a newly named playlist reports zero episodes.
     */
    public PlayListObject(String name) {
        this.name = name;
        this.create_time = System.currentTimeMillis();
        this.episode_count = 0;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getDownloaded_count() {
        return downloaded_count;
    }

    public List<IDTagPair> getEpisodeIdList() {
        return episodeIdList;
    }

    public int getEpisode_count() {
        return episode_count;
    }

    public int getId() {
        return id;
    }

    public String getLast_episode_logo() {
        return last_episode_logo;
    }

    public String getName() {
        return name;
    }

    public int getOrder_index() {
        return order_index;
    }

    public String getProtectedLevel() {
        return protectedLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public int getSort_type() {
        return sort_type;
    }

    public String getStatus() {
        return status;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDownloaded_count(int downloaded_count) {
        this.downloaded_count = downloaded_count;
    }

    public void setEpisodeIdList(List<IDTagPair> episodeIdList) {
        this.episodeIdList = episodeIdList;
    }

    public void setEpisode_count(int episode_count) {
        this.episode_count = episode_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_episode_logo(String last_episode_logo) {
        this.last_episode_logo = last_episode_logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_index(int order_index) {
        this.order_index = order_index;
    }

    public void setProtectedLevel(String protectedLevel) {
        this.protectedLevel = protectedLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PlayListObject{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", serverId='" + serverId + '\'' +
                ", create_time=" + create_time +
                ", order_index=" + order_index +
                ", status='" + status + '\'' +
                ", sort_type=" + sort_type +
                ", episode_count=" + episode_count +
                ", downloaded_count=" + downloaded_count +
                ", last_episode_logo='" + last_episode_logo + '\'' +
                ", protectedLevel='" + protectedLevel + '\'' +
                ", episodeIdList=" + episodeIdList +
                '}';
    }
}
