package com.elrinix.app.podcast.utils;

import android.os.Bundle;

import d.f.a.b_2;

import kotlin.jvm.d.g_2;
import kotlin.jvm.d.i_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundleUtils {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(g_2 marker) {
            this();
        }

        /**
         * Sets the loader only when the bundle has none, and does nothing for a null bundle.
         * params only labels the log line and must not be null.
         */
        public final void fixClassLoader(@Nullable Bundle bundle, @Nullable ClassLoader classLoader, @NotNull String params) {
            i_2.e(params, "params");
            if (bundle == null || bundle.getClassLoader() != null) {
                return;
            }
            bundle.setClassLoader(classLoader);
            b_2.c("classloader is null, so reset, is from = " + params);
        }
    }

    public static void setClassLoader(@Nullable Bundle bundle, @Nullable ClassLoader classLoader, @NotNull String params) {
        Companion.fixClassLoader(bundle, classLoader, params);
    }
}
