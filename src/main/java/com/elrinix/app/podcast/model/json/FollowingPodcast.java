/*
 * Neither field has a getter, so error and msg are visible only through toString.
 */
package com.elrinix.app.podcast.model.json;

/**
 * Server reply to uploading the followed podcasts.
 */
public class FollowingPodcast {

    private String error;

    private String msg;

    @Override
    public String toString() {
        return "FollowingPodcast{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
