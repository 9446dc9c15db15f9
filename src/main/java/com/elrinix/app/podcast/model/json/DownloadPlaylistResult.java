/*
 * Top-level Gson target for a playlist download response: an error field, a message and the list
 * of playlists.
 */
package com.elrinix.app.podcast.model.json;

import java.util.List;

public class DownloadPlaylistResult {
    private String error;
    private String msg;
    /**
     * Null when the response carries no "playlists" key. Callers must check for null before
     * iterating.
     */
    private List<DownloadPlaylistObject> playlists;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DownloadPlaylistObject> getPlaylists() {
        return playlists;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlaylists(List<DownloadPlaylistObject> playlists) {
        this.playlists = playlists;
    }

    @Override
    public String toString() {
        return "DownloadPlaylistResult{" + "error='" + error + '\'' + ", msg='" + msg + '\'' + ", playlists=" + playlists + '}';
    }
}
