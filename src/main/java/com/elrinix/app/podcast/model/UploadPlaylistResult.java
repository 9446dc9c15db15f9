/*
 * Holds a Gson-parsed reply with an error string, a message and a playlist id.
 */
package com.elrinix.app.podcast.model;

import com.google.gson.annotations.SerializedName;

public class UploadPlaylistResult {
    private String error;
    private String msg;
    /**
     * Read from the JSON key playlist_id. error and msg match keys of the same name, and any field
     * missing from the JSON stays null.
     */
    @SerializedName("playlist_id")
    private String playlistId;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        return "UploadPlaylistResult{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                ", playlistId='" + playlistId + '\'' +
                '}';
    }
}
