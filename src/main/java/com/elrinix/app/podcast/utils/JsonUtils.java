/*
 * Converts between JSON and objects with one shared Gson instance. The static fromJson and toJson
 * forward to Companion, which calls getGson, so both entry points give the same results.
 */
package com.elrinix.app.podcast.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsonUtils {

    /**
     * One shared Gson instance serves every fromJson and toJson call, whether it comes through the
     * static methods or through Companion.
     */
    private static final Gson gson = new Gson();

    public static final Gson getGson() {
        return gson;
    }

    public static final class Companion {

        private Companion() {

        }

        @JvmStatic
        public final <T> T fromJson(@Nullable String json, @NotNull Type type) {
            return getGson().fromJson(json, type);
        }

        @JvmStatic
        @Nullable
        public final <T> String toJson(T json) {
            return getGson().toJson(json);
        }
    }

    @NotNull
    public static final JsonUtils.Companion Companion = new JsonUtils.Companion();

    /**
     * Returns whatever Gson produces for the given type; a null json string makes Gson return
     * null.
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
