package com.elrinix.app.podcast.player;

import com.google.android.exoplayer2.r0;

import java.util.List;

import kotlin.jvm.d.i_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value holder for the current play queue; equals and hashCode cover the index and both lists, so
 * changing either list's contents changes equality.
 */
public final class PlayingQueue {
    private int playingIndex;
    @NotNull
    private List<r0> items;
    @NotNull
    private List<r0> castItems;

    /**
     * The index is stored unchecked; nothing here keeps it within the bounds of items or
     * castItems.
     */
    public PlayingQueue(int playingIndex, @NotNull List<r0> items, @NotNull List<r0> castItems) {
        this.playingIndex = playingIndex;
        this.items = items;
        this.castItems = castItems;
    }

    @NotNull
    public final List<r0> getCastItems() {
        // Returns the stored list itself, so callers that modify it change this queue and its hash
        // code.
        return castItems;
    }

    @NotNull
    public final List<r0> getItems() {
        return items;
    }

    public final int getPlayingIndex() {
        return playingIndex;
    }

    public final void setCastItems(@NotNull List<r0> castItems) {
        this.castItems = castItems;
    }

    public final void setItems(@NotNull List<r0> items) {
        this.items = items;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PlayingQueue) {
                PlayingQueue other = (PlayingQueue) o;
                // Lists are compared element by element through i_2.a, so two queues with equal
                // contents are equal even when they are separate instances.
                if (playingIndex == other.playingIndex && i_2.a(items, other.items)
                        && i_2.a(castItems, other.castItems)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combine; it must include the same three fields as equals.
        int result = playingIndex * 31;
        List<r0> items = this.items;
        result = (result + (items != null ? items.hashCode() : 0)) * 31;
        List<r0> castItems = this.castItems;
        return result + (castItems != null ? castItems.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PlayingQueue(playingIndex=" + playingIndex + ", items=" + items + ", castItems=" + castItems + ")";
    }
}
