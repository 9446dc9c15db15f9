/*
 * Immutable value wrapper around a possibly null list of ExoPlayer subtitle cues, with equality
 * and hashing delegated to the list.
 */
package com.elrinix.app.podcast.event;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class SubtitleCueEvent {


    @Nullable
    private final List<Cue> cues;

    @NotNull
    public String toString() {
        return "SubtitleCueEvent(list=" + this.cues + ")";
    }

    public SubtitleCueEvent(@Nullable List<Cue> cues) {
        super();
        this.cues = cues;
    }

    @Nullable
    public final List<Cue> getCues() {
        return this.cues;
    }

    public SubtitleCueEvent() {
        this(null);
    }

    public int hashCode() {
        // A null list hashes to 0, which matches equals, where two null lists count as equal.
        return this.cues != null ? this.cues.hashCode() : 0;
    }

    public boolean equals(@Nullable Object o) {
        // The same instance is equal. Otherwise the object is equal only to another
        // SubtitleCueEvent whose list is equal by List.equals, or when both lists are null.
        if (this != o) {
            if (o instanceof SubtitleCueEvent) {
                SubtitleCueEvent other = (SubtitleCueEvent)o;
                if (Intrinsics.areEqual(this.cues, other.cues)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

}
