package com.elrinix.app.podcast.utils;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.c.a;
import kotlin.jvm.d.j_2;

import org.jetbrains.annotations.NotNull;

final class MainHandlerFactory extends j_2<Handler> implements a<Handler> {

    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    MainHandlerFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final Handler a() {
        // The handler is bound to the main looper whatever thread triggers the lazy creation, so
        // the first post may come from a background thread.
        return new Handler(Looper.getMainLooper());
    }
}
