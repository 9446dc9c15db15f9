package com.elrinix.app.podcast.utils;

import d.c.d.e_2;

import java.lang.reflect.Type;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsonUtils {

    /**
     * One shared e_2 instance serves every fromJson and toJson call, whether it comes through the
     * static methods or through Companion.
     */
    private static final e_2 gson = new e_2();

    public static final e_2 getGson() {
        return gson;
    }

    public static final class Companion {

        private Companion() {

        }

        /**
         * Taking a Type rather than a Class lets generic targets keep their type parameters.
         */
        @JvmStatic
        public final <T> T fromJson(@Nullable String json, @NotNull Type type) {
            return getGson().j(json, type);
        }

        @JvmStatic
        @Nullable
        public final <T> String toJson(T json) {
            return getGson().r(json);
        }
    }

    @NotNull
    public static final JsonUtils.Companion Companion = new JsonUtils.Companion();

    /**
     * This static entry point forwards to Companion, so Java and Kotlin callers share the same
     * instance.
     */
    @JvmStatic
    public static final <T> T fromJson(@Nullable String json, @NotNull Type type) {
        return Companion.fromJson(json, type);
    }

    @JvmStatic
    @Nullable
    public static final <T> String toJson(T json) {
        return Companion.toJson(json);
    }
}
