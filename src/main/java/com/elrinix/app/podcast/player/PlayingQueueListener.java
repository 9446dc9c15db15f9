/*
 * Receives each changed PlayingQueue, or the Throwable when an error is reported.
 */
package com.elrinix.app.podcast.player;

import org.jetbrains.annotations.NotNull;

public interface PlayingQueueListener {
    void onQueueChanged(@NotNull PlayingQueue queue);

    void onError(@NotNull Throwable e);
}
