/*
 * Gson reply carrying error text, one page of comments and has_more, which tells whether a further
 * page exists; all fields are read-only.
 */
package com.elrinix.app.podcast.model;

import java.util.List;

/**
 * Server reply listing the comments left on a podcast's episodes, one page at a time.
 */
public class PodcastCommentsResult {

    private String error;

    private List<ReceivedComment> comments;

    /**
     * False on the last page, and also false when the key is missing, since a boolean field
     * defaults to false.
     */
    private boolean has_more;

    public List<ReceivedComment> getComments() {
        return comments;
    }

    public String getError() {
        return error;
    }

    public boolean isHas_more() {
        return has_more;
    }

    @Override
    public String toString() {
        return "PodcastCommentsResult{" +
                "error='" + error + '\'' +
                ", comments=" + comments +
                ", has_more=" + has_more +
                '}';
    }
}
