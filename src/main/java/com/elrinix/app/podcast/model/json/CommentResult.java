/*
 * error, comments and has_more come only from the reply. setHas_more and setRights let callers
 * change paging and permissions after parsing. Both lists stay null when absent.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Comment;

import java.util.List;

/**
 * One page of an episode's comments; has_more tells whether a further page exists, and rights
 * lists what the user may do with the comments.
 */
public class CommentResult {

    private String error;

    private List<Comment> comments;

    /**
     * Defaults to false, so a reply without the flag reads as the last page and paging stops.
     */
    private boolean has_more;

    private List<String> rights;

    public List<Comment> getComments() {
        return comments;
    }

    public String getError() {
        return error;
    }

    public List<String> getRights() {
        return rights;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setRights(List<String> rights) {
        this.rights = rights;
    }

    @Override
    public String toString() {
        return "CommentResult{" +
                "error='" + error + '\'' +
                ", comments=" + comments +
                ", has_more=" + has_more +
                ", rights=" + rights +
                '}';
    }
}
