package com.elrinix.app.podcast.text;

import kotlin.h0.d_2;

public final class WhitespaceRegex {
    /**
     * The pattern is compiled once and shared, so callers should reuse this instance rather than
     * build their own.
     */
    private static final d_2 whitespace = new d_2("\\s|\\n");

    public static final d_2 getWhitespace() {
        return whitespace;
    }
}
