/*
 * Maps a character to its section letter; toCode widens that letter to a long.
 */
package com.alsadex.utils;

import java.text.Normalizer;

/**
 * First-letter keys for alphabetical sections: accents and case are dropped ("é" and "e" both give 'E'); any
 * character that is not a letter gives '#'.
 */
public final class CharCodeUtils {

    private CharCodeUtils() {
    }

    public static char normalizeChar(char c) {
        // NFD splits an accented letter into its base letter plus a combining mark, so charAt(0)
        // is the bare letter.
        String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        char letter = Character.toUpperCase(base.charAt(0));
        return Character.isLetter(letter) ? letter : '#';
    }

    /**
     * The section key of a first character: the code of its normalized letter.
     */
    public static long toCode(char c) {
        // Example: 'é' gives 69, and '3' gives 35, the code of '#'.
        return normalizeChar(c);
    }
}
