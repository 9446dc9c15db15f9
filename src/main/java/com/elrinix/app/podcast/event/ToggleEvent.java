/*
 * Event constructed from a boolean and holding no state.
 */
package com.elrinix.app.podcast.event;

public class ToggleEvent {
    public ToggleEvent(boolean b){
    }
}
