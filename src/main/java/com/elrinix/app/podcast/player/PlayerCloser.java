/*
 * Sends the broadcast that asks the audio player to close. The static close forwards to a
 * Kotlin-style companion object.
 */
package com.elrinix.app.podcast.player;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerCloser {
    @NotNull
    public static final Companion Companion = new Companion(null);

    @JvmStatic
    public static final void close(@Nullable Context context) {
        Companion.close(context);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void close(@Nullable Context context) {
            // A null context does nothing.
            if (context != null) {
                context.sendBroadcast(new Intent("com.elrinix.app.bscpodcast.audioplayer.close"));
            }
        }
    }
}
