/*
 * Immutable holder tying the playing episode to its optional podcast and its media session
 * metadata. Equality, hashing and the string form are all built from these three fields.
 */
package com.elrinix.app.podcast.player;

import android.support.v4.media.MediaMetadataCompat;

import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayingItem {
    @NotNull
    private Episode episode;
    @Nullable
    private Podcast podcast;
    @NotNull
    private MediaMetadataCompat metadata;

    /**
     * Episode and metadata are checked with Intrinsics.checkNotNullParameter, which throws on
     * null. Podcast may be null.
     */
    public PlayingItem(@NotNull Episode episode, @Nullable Podcast podcast, @NotNull MediaMetadataCompat metadata) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        this.episode = episode;
        this.podcast = podcast;
        this.metadata = metadata;
    }

    @NotNull
    public final Episode getEpisode() {
        return this.episode;
    }

    @NotNull
    public final MediaMetadataCompat getMetadata() {
        return this.metadata;
    }

    @Nullable
    public final Podcast getPodcast() {
        return this.podcast;
    }

    /**
     * The same instance is equal to itself at once. Otherwise it must be a PlayingItem whose three
     * fields are each equal, compared null-safely.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PlayingItem) {
                PlayingItem item = (PlayingItem)other;
                if (Intrinsics.areEqual(this.episode, item.episode) && Intrinsics.areEqual(this.podcast, item.podcast) && Intrinsics.areEqual(this.metadata, item.metadata)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Standard 31-multiplier combination; a null field counts as 0. For example, hashes 1, 0 (null
     * podcast) and 2 give (1*31 + 0)*31 + 2 = 963.
     */
    public int hashCode() {
        Episode episode = this.episode;
        int result = (episode != null ? episode.hashCode() : 0) * 31;
        Podcast podcast = this.podcast;
        result = (result + (podcast != null ? podcast.hashCode() : 0)) * 31;
        MediaMetadataCompat metadata = this.metadata;
        return result + (metadata != null ? metadata.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "PlayingItem(episode=" + this.episode + ", podcast=" + this.podcast + ", metadata=" + this.metadata + ")";
    }
}
