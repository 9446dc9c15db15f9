/*
 * Event built from a non-null Podcast and exposing no fields.
 */
package com.elrinix.app.podcast.event;

import com.elrinix.app.podcast.model.Podcast;

import org.jetbrains.annotations.NotNull;

final public class PodcastEvent {
    public PodcastEvent(@NotNull Podcast podcast) {
    }
}
