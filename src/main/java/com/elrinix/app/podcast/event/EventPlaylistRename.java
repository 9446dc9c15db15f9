/*
 * Mutable event with one checkChanged flag, false until setCheckChanged is called; toString prints
 * that flag.
 */
package com.elrinix.app.podcast.event;

public class EventPlaylistRename {
    private boolean checkChanged;

    public boolean isCheckChanged() {
        return checkChanged;
    }

    public void setCheckChanged(boolean checkChanged) {
        this.checkChanged = checkChanged;
    }

    @Override
    public String toString() {
        return "EventPlaylistRename{" +
                "checkChanged=" + checkChanged +
                '}';
    }
}
