/*
 * Carries one home page response: an error and message, a list of category sections, a list of
 * playlists and a new-following flag, plus a timestamp taken when the object is built. isTimeout
 * compares that timestamp with PbConf.HOMEPAGE_TIMEOUT_MS, so a copy that has been kept can be
 * checked for staleness before it is reused.
 */
package com.elrinix.app.podcast.model;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.model.json.DownloadPlaylistObject;

import java.util.List;

public class HomePageResult {

    private String error;

    private String msg;

    private List<Category> categories;

    private List<DownloadPlaylistObject> playlists;

    private long timestamp;

    private boolean hasNewFollowing;

    /**
     * Every object built through this constructor gets the current time. A kept copy keeps its
     * older time only if setTimestamp restores it, or if a deserializer writes a timestamp value
     * after construction.
     */
    public HomePageResult() {

        this.timestamp = System.currentTimeMillis();

    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DownloadPlaylistObject> getPlaylists() {
        return playlists;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isHasNewFollowing() {
        return hasNewFollowing;
    }

    /**
     * The comparison is strictly greater. With a timestamp of T, the result is still false at T +
     * HOMEPAGE_TIMEOUT_MS and turns true one millisecond later.
     */
    public boolean isTimeout() {
        return System.currentTimeMillis() - this.timestamp > PbConf.HOMEPAGE_TIMEOUT_MS;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHasNewFollowing(boolean hasNewFollowing) {
        this.hasNewFollowing = hasNewFollowing;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlaylists(List<DownloadPlaylistObject> playlists) {
        this.playlists = playlists;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "HomePageResult{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                ", categories=" + categories +
                ", playlists=" + playlists +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * One home page section, holding its podcasts and a list of logo urls. It is the same thing as
     * the stored company category, whose class holds all its fields.
     */
    public static class Category extends com.elrinix.app.podcast.model.Category {
    }
}
