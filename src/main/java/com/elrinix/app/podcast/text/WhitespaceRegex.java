/*
 * Holds one shared compiled Kotlin Regex that matches any single whitespace character.
 */
package com.elrinix.app.podcast.text;

import kotlin.text.Regex;

public final class WhitespaceRegex {
    private static final Regex whitespace = new Regex("\\s|\\n");

    public static final Regex getWhitespace() {
        return whitespace;
    }
}
