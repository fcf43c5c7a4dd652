package com.ixvono.gesicamobile.util;

import java.util.Arrays;

/**
 * Null-safe string helpers.
 */
public final class StrUtils {

    private StrUtils() {
    }

    /**
     * True for null or a zero-length text; blanks count as text.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two nulls are equal; a null never equals a text.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Items joined by sep, each through String.valueOf; an empty or null list gives "".
     */
    public static String join(CharSequence sep, Iterable<?> items) {
        StringBuilder builder = new StringBuilder();
        if (items == null) {
            return "";
        }
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(sep);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }

    public static String join(CharSequence sep, Object[] items) {
        return items == null ? "" : join(sep, Arrays.asList(items));
    }

    /**
     * null gives "".
     */
    public static String emptyNull(String s) {
        return s == null ? "" : s;
    }
}
