/*
 * Gson element pairing one Comment with the Episode it was left on; each entry carries the whole
 * episode rather than only its id.
 */
package com.elrinix.app.podcast.model;

/**
 * A comment left on one of a podcast's episodes, together with that episode.
 */
public class ReceivedComment {

    private Comment comment;

    private Episode episode;

    public Comment getComment() {
        return comment;
    }

    public Episode getEpisode() {
        return episode;
    }

    @Override
    public String toString() {
        return "ReceivedComment{" +
                "comment=" + comment +
                ", episode=" + episode +
                '}';
    }
}
