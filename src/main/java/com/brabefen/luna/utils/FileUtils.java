/*
 * Turns a byte count into a whole number of the largest 1024-based unit that fits, truncating the
 * rest: 1,572,864 bytes gives "1 MB". Negative sizes fall through to "bytes".
 */
package com.brabefen.luna.utils;

public class FileUtils {
    public static String byteCountToDisplaySize(long size) {
        long TERA = 0x10000000000L;
        if (size / TERA > 0)
            return (size / TERA) + " TB";
        int GIGA = 0x40000000;
        if (size / GIGA > 0)
            return (size / GIGA) + " GB";
        int MEGA = 0x100000;
        if (size / MEGA > 0)
            return (size / MEGA) + " MB";
        int KILO = 0x400;
        if (size / KILO > 0)
            return (size / KILO) + " KB";
        return size + " bytes";
    }
}
