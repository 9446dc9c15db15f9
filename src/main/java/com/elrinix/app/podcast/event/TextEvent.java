/*
 * Wraps one string given at construction; getText returns it as passed, null included.
 */
package com.elrinix.app.podcast.event;

public class TextEvent {
    private String text;

    public TextEvent(String s) {
        text = s;
    }

    public String getText() {
        return text;
    }
}
