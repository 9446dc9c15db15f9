/*
 * Holds the index of the item now playing and two lists of ExoPlayer MediaItems, one for local
 * playback and one for casting. The lists are kept by reference, so a caller that mutates them
 * also changes the queue. equals and hashCode cover the index and both lists.
 */
package com.elrinix.app.podcast.player;

import com.google.android.exoplayer2.MediaItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayingQueue {
    /**
     * Not checked against the size of items; it holds whatever value the caller set.
     */
    private int playingIndex;
    @NotNull
    private List<MediaItem> items;
    @NotNull
    private List<MediaItem> castItems;

    public PlayingQueue(int playingIndex, @NotNull List<MediaItem> items, @NotNull List<MediaItem> castItems) {
        this.playingIndex = playingIndex;
        this.items = items;
        this.castItems = castItems;
    }

    @NotNull
    public final List<MediaItem> getCastItems() {
        return castItems;
    }

    @NotNull
    public final List<MediaItem> getItems() {
        return items;
    }

    public final int getPlayingIndex() {
        return playingIndex;
    }

    public final void setCastItems(@NotNull List<MediaItem> castItems) {
        this.castItems = castItems;
    }

    public final void setItems(@NotNull List<MediaItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PlayingQueue) {
                PlayingQueue other = (PlayingQueue) o;
                // Lists are compared element by element through Intrinsics.areEqual, so two queues with equal
                // contents are equal even when they are separate instances.
                if (playingIndex == other.playingIndex && Intrinsics.areEqual(items, other.items)
                        && Intrinsics.areEqual(castItems, other.castItems)) {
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
        // Example of the 31-multiplier mix: index 2 with list hashes 7 and 11 gives (2*31+7)*31+11
        // = 2150.
        int result = playingIndex * 31;
        List<MediaItem> items = this.items;
        result = (result + (items != null ? items.hashCode() : 0)) * 31;
        List<MediaItem> castItems = this.castItems;
        return result + (castItems != null ? castItems.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PlayingQueue(playingIndex=" + playingIndex + ", items=" + items + ", castItems=" + castItems + ")";
    }
}
