package ble.scan.compat;

import java.util.Arrays;

/**
 * Null-safe helpers for equals, hashCode and toString, including comparison of array contents.
 */
public class ObjectsCompat {
    /**
     * @param x array.
     * @return Hash code for specified array.
     */
    public static int hashAll(final Object... x) {
        // The result depends on argument order. With no arguments it is 1, the hash of an empty
        // array.
        return Arrays.hashCode(x);
    }

    /**
     * @param x object.
     * @return String value of specified object. If object is null the String
     * "null" will be returned.
     */
    public static String toStringSafe(final Object x) {
        return x == null ? "null" : x.toString();
    }

    /**
     * @param x first object.
     * @param y second object.
     * @return true if both objects are equal or both are null.
     */
    public static boolean equalsNullSafe(final Object x,
                                         final Object y) {

        return x == null ? y == null : x.equals(y);
    }

    /**
     * Proper equality check for array references.
     *
     * @param x first object.
     * @param y second object.
     * @return true if both objects are equal or both are null. Will also
     * properly work with arrays.
     */
    public static boolean deepEqualsAware(final Object x,
                                          final Object y) {
        // A null equals only another null, so the checks below never see null.
        if (x == null || y == null) {
            return x == y;
        }

        // Object arrays compare nested arrays by content, not by reference.
        if ((x instanceof Object[]) && (y instanceof Object[])) {
            return Arrays.deepEquals((Object[]) x, (Object[]) y);
        }

        if ((x instanceof boolean[]) && (y instanceof boolean[])) {
            return Arrays.equals((boolean[]) x, (boolean[]) y);
        }

        if ((x instanceof byte[]) && (y instanceof byte[])) {
            return Arrays.equals((byte[]) x, (byte[]) y);
        }

        if ((x instanceof char[]) && (y instanceof char[])) {
            return Arrays.equals((char[]) x, (char[]) y);
        }

        // Doubles compare by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
        if ((x instanceof double[]) && (y instanceof double[])) {
            return Arrays.equals((double[]) x, (double[]) y);
        }

        if ((x instanceof float[]) && (y instanceof float[])) {
            return Arrays.equals((float[]) x, (float[]) y);
        }

        if ((x instanceof int[]) && (y instanceof int[])) {
            return Arrays.equals((int[]) x, (int[]) y);
        }

        if ((x instanceof long[]) && (y instanceof long[])) {
            return Arrays.equals((long[]) x, (long[]) y);
        }

        if ((x instanceof short[]) && (y instanceof short[])) {
            return Arrays.equals((short[]) x, (short[]) y);
        }

        // Arrays of mismatched element types end here. An array's equals is identity, so they
        // compare false.
        return x.equals(y);
    }
}
