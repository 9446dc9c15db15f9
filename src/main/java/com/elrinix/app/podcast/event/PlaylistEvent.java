/*
 * Carries a PlayListObject; the no-argument constructor leaves it null, and getPlaylist then
 * returns null.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.PlayListObject;

public class PlaylistEvent {
    private PlayListObject playlist;

    public PlaylistEvent(PlayListObject playlist) {
        super();
        this.playlist = playlist;
    }

    public PlaylistEvent() {

    }

    public PlayListObject getPlaylist() {
        return playlist;
    }
}
