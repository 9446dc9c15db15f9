/*
 * Pair of strings carried as an event; the no-argument constructor leaves both key and value null.
 */
package com.elrinix.app.podcast.event;

public class KeyValueEvent {
    String key;
    String value;

    public KeyValueEvent() {
    }

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
