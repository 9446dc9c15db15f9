/*
 * Marker event with no data; its type alone carries the meaning.
 */
package com.elrinix.app.podcast.event;

public class PlaybackResetEvent {
}
