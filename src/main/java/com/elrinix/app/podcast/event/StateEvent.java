/*
 * Carries an int state code, read through getState.
 */
package com.elrinix.app.podcast.event;

public class StateEvent {
    private int state;

    public int getState() {
        return this.state;
    }
}
