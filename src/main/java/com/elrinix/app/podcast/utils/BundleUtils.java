package com.elrinix.app.podcast.utils;

import android.os.Bundle;

import com.orhanobut.logger.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundleUtils {

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Sets the loader only when the bundle has none, and does nothing for a null bundle.
         * params only labels the log line and must not be null.
         */
        public final void fixClassLoader(@Nullable Bundle bundle, @Nullable ClassLoader classLoader, @NotNull String params) {
            Intrinsics.checkNotNullParameter(params, "params");
            if (bundle == null || bundle.getClassLoader() != null) {
                return;
            }
            bundle.setClassLoader(classLoader);
            Logger.e("classloader is null, so reset, is from = " + params);
        }
    }
}
