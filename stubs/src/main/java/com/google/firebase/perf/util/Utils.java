// Stand-in for Firebase Performance's Utils: the numeric helper the app uses.
package com.google.firebase.perf.util;

public final class Utils {
    private Utils() {
    }

    /** The value as an int, clamped to Integer.MIN_VALUE..Integer.MAX_VALUE. */
    public static int saturatedIntCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
