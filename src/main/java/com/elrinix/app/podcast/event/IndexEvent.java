/*
 * Event type built from an int index and exposing no fields.
 */
package com.elrinix.app.podcast.event;

public class IndexEvent {
    public IndexEvent(int index) {
    }
}
