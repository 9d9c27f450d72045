/*
 * Checks an 18-character resident ID in three stages: shape, then birth date, then checksum. It
 * returns false at the first failure and never throws, even on null.
 */
package com.tellelix.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An 18-character resident ID: 17 digits with a real birth date at 6-14, then the check digit
 * (0-9 or X) of the weighted sum.
 */
public final class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean isValid(String id) {
        // A lowercase x is accepted, since only the uppercased copy has to match.
        if (id == null || !id.toUpperCase(Locale.ROOT).matches("\\d{17}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects a month 13 or a February 30 instead of rolling them over, and a
        // birth date later than now is also refused.
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        // Only the first 17 digits are weighted, pairing digit i with WEIGHTS[i].
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes the check-character string, e.g. a remainder of 0 gives '1' and 2 gives
        // 'X'. The last character is uppercased before comparing.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
