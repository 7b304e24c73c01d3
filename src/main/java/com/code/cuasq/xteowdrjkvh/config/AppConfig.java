/*
 * Holds a static flag that the card-trick pages share and a fixed list of colours used when
 * drawing codes.
 */
package com.code.cuasq.xteowdrjkvh.config;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings: the card set the card trick shows, and the colours offered for codes.
 */
public class AppConfig {
    /** Whether the card trick pages show the 2–4 cards (else the J–K cards); the first page flips it. */
    public static boolean lowCards;

    /**
     * Sixteen distinct colours; the first stands for the colour picker, the second is black.
     */
    public static List<Integer> getColors() {
        // Each call builds a new fixed-size list of 16 ARGB ints; callers may replace items in it
        // but can't add or remove any.
        return Arrays.asList(0xFF9E9E9E, Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFE91E63,
                0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
                0xFF8BC34A, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF607D8B);
    }
}
