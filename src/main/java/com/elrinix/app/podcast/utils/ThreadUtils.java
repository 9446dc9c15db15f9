/*
 * Runs work on the main thread. runOnUiThread forwards to Companion.post, which posts to a Handler
 * made by MainHandlerFactory. The lazy delegate is SYNCHRONIZED, so concurrent first calls still
 * share one Handler. Posting returns at once, and the runnable runs later on the main thread, even
 * when the caller is already on it.
 */
package com.elrinix.app.podcast.utils;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class ThreadUtils {

    private static final Lazy mainHandlerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainHandlerFactory.INSTANCE);

    public static final Lazy getMainHandlerLazy() {
        return mainHandlerLazy;
    }

    public static final class Companion {
        private Companion() {
        }

        private final Handler getHandler() {
            return (Handler) getMainHandlerLazy().getValue();
        }

        @JvmStatic
        public final void post(@NotNull Runnable runnable) {
            getHandler().post(runnable);
        }
    }

    @NotNull
    public static final Companion Companion = new ThreadUtils.Companion();

    @JvmStatic
    public static final void runOnUiThread(@NotNull Runnable runnable) {
        Companion.post(runnable);
    }
}
