/*
 * Neither field has a getter, so error and msg are visible only through toString.
 */
package com.elrinix.app.podcast.model.json;

/**
 * Server reply to posting a comment.
 */
public class SendCommentResult {

    private String error;

    private String msg;

    @Override
    public String toString() {
        return "SendCommentResult{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
