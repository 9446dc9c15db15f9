/*
 * A read-only carrier of a nickname and a photo string. It has only getters, so both values stay
 * null unless they are filled from the server's data.
 */
package com.elrinix.app.podcast.model;

import java.io.Serializable;

/**
 * Public profile of a user, as the server sends it inside a podcast or a comment.
 */
public class UserProfile implements Serializable {

    private String nickname;

    private String photo;

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "nickname='" + nickname + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
