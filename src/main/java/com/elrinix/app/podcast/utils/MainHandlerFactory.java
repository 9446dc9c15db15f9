/*
 * A Kotlin zero-argument function object that creates a Handler on the main Looper; ThreadUtils
 * passes it to a lazy delegate, so the Handler is built once, on first use.
 */
package com.elrinix.app.podcast.utils;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class MainHandlerFactory extends Lambda<Handler> implements Function0<Handler> {

    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    MainHandlerFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
