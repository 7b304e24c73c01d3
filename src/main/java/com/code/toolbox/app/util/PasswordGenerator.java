/*
 * generate() picks the pool for charType, where any value other than 0, 1 or 2 falls to the full
 * pool, then draws each character independently from the one shared SecureRandom.
 */
package com.code.toolbox.app.util;

import java.security.SecureRandom;

/**
 * A random password of the given length from the characters charType picks: 0 digits, 1 letters,
 * 2 digits and letters, 3 digits, letters and special characters.
 */
public class PasswordGenerator {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SPECIALS = "!@#$%^&*()-_=+[]{};:,.?/~";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(int charType, int length) {
        String chars;
        switch (charType) {
            case 0:
                chars = DIGITS;
                break;
            case 1:
                chars = LETTERS;
                break;
            case 2:
                chars = DIGITS + LETTERS;
                break;
            default:
                chars = DIGITS + LETTERS + SPECIALS;
                break;
        }
        StringBuilder password = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each draw is uniform over the pool, 62 characters for type 2 and 87 for type 3.
            // Nothing forces every class to appear, so a type 2 result may be all letters; a
            // length of 0 gives an empty string.
            password.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return password.toString();
    }
}
