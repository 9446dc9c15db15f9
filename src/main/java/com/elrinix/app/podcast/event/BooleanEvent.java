/*
 * Event object holding one boolean, read through isFlag.
 */
package com.elrinix.app.podcast.event;

public class BooleanEvent {
    private boolean flag;

    public boolean isFlag() {
        return this.flag;
    }
}
