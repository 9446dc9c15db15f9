/*
 * Carries error, msg and the tag list, all read-only. Each stays null unless the reply sets it,
 * and toString prints all three.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.PodcastTag;

import java.util.List;

/**
 * Server reply listing a podcast's tags.
 */
public class TagsResult {

    private String error;

    private String msg;

    private List<PodcastTag> tags;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<PodcastTag> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "TagsResult{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                ", tags=" + tags +
                '}';
    }
}
