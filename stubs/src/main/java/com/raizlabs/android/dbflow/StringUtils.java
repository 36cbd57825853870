// Stand-in for DBFlow's StringUtils: small null/empty checks on strings.
package com.raizlabs.android.dbflow;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotNullOrEmpty(CharSequence value) {
        return !isNullOrEmpty(value);
    }
}
