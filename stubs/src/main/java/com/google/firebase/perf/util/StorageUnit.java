// Stand-in for Firebase Performance's StorageUnit: converts between byte multiples (1024-based).
package com.google.firebase.perf.util;

public enum StorageUnit {
    TERABYTES(1L << 40),
    GIGABYTES(1L << 30),
    MEGABYTES(1L << 20),
    KILOBYTES(1L << 10),
    BYTES(1L);

    private final long bytes;

    StorageUnit(long bytes) {
        this.bytes = bytes;
    }

    public long convert(long value, StorageUnit unit) {
        return value * unit.bytes / bytes;
    }

    public long toBytes(long value) {
        return value * bytes;
    }

    public long toKilobytes(long value) {
        return value * bytes / KILOBYTES.bytes;
    }

    public long toMegabytes(long value) {
        return value * bytes / MEGABYTES.bytes;
    }

    public long toGigabytes(long value) {
        return value * bytes / GIGABYTES.bytes;
    }
}
