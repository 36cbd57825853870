/*
 * Picks the 1024-based power from a logarithm and prints one decimal with an IEC prefix: 1536
 * gives exponent 1 and "1.5 KiB".
 */
package com.brabefen.luna.utils;

public class FormatUtils {
    public static String humanReadableByteCount(long bytes) {
        int unit = 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = ("KMGTPE").charAt(exp-1) + "i";
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
