/*
 * Reply object whose underscored field names match the JSON keys; only like_count has a setter.
 * Because it is Serializable, UserProfile must be Serializable too, or writing a comment out
 * fails.
 */
package com.elrinix.app.podcast.model;

import java.io.Serializable;

/**
 * One comment on an episode. A reply carries the comment it answers in parent_comment;
 * create_time is in seconds.
 */
public class Comment implements Serializable {

    private String id;

    private String content;

    /**
     * Null for a top-level comment; a reply nests the comment it answers, which can carry its own
     * parent in turn.
     */
    private Comment parent_comment;

    private UserProfile user_profile;

    private int like_count;

    /**
     * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis or building a
     * Date.
     */
    private long create_time;

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public int getLike_count() {
        return like_count;
    }

    public Comment getParent_comment() {
        return parent_comment;
    }

    public UserProfile getUser_profile() {
        return user_profile;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", parent_comment=" + parent_comment +
                ", user_profile=" + user_profile +
                ", like_count=" + like_count +
                ", create_time=" + create_time +
                '}';
    }
}
