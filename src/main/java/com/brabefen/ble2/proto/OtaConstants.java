/*
 * Holds the size and count constants for OTA transfers, the chip identifier strings, and checks
 * that reject out-of-range slice and sliver indices. The sizes nest: a sliver is 12 bytes, a slice
 * is 768 bytes (64 slivers), a cluster is 4 slices (3072 bytes), and an asset is 256 slices
 * (196608 bytes).
 */
package com.brabefen.ble2.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class contains all of the constants needed for OTA updates, and it provides couple validation methods
 */
public class OtaConstants
{
    /**
     * Each value is a literal, so changing one size means updating the counts derived from it,
     * e.g. SIZE_CLUSTER = NUM_SLICES_PER_CLUSTER × SIZE_SLICE = 4 × 768 = 3072.
     */
    public final static int SIZE_ASSET = 196608;
    public final static int SIZE_SLICE = 768;
    public final static int SIZE_SLIVER = 12;
    public final static int SIZE_BITMAP = 8;
    public final static int SIZE_CLUSTER = 3072;

    public final static int NUM_SLIVERS_PER_ASSET = 16384;
    public final static int NUM_SLICES_PER_ASSET = 256;
    public final static int NUM_CLUSTERS_PER_ASSET = 64;
    public final static int NUM_SLICES_PER_CLUSTER = 4;
    public final static int NUM_SLIVERS_PER_CLUSTER = 256;
    public final static int NUM_SLIVERS_PER_SLICE = 64;

    /**
     * Chip indices run 0 to 4, each one more than the previous.
     */
    public final static int PRIMARY_CHIP_INDEX = 0;
    public final static int SECONDARY_CHIP_INDEX = PRIMARY_CHIP_INDEX + 1;
    public final static int TERTIARY_CHIP_INDEX = SECONDARY_CHIP_INDEX + 1;
    public final static int QUATERNARY_CHIP_INDEX = TERTIARY_CHIP_INDEX + 1;
    public final static int QUINARY_CHIP_INDEX = QUATERNARY_CHIP_INDEX + 1;

    /**
     * Time the client waits between writes
     */
    public final static long WRITE_RATE_MS = 60;

    /**
     * Chip identifiers used for OTA updates
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Chip {
        /**
         * With source retention the annotation is not kept in class files; its fields are
         * implicitly public static final String constants, read as Chip.ARM and so on.
         */
        String ARM = "arm";
        String DIALOG = "dlg";
        String ST = "st";
        String TI = "ti";
        String SD = "sd";
        String BCM = "bcm";
        String HOSTCPU = "hostcpu";

        String NORDIC_CHIP_IDENTIFIER = "nordic";

        String SECONDARY_1005 = "secondary_1005";
        String PRIMARY_1005 = "primary_1005";
        String PRIMARY_1005_1536_32770 = "primary_1005_1536_32770";
        String SECONDARY_1005_1536_32770 = "secondary_1005_1536_32770";
        String PRIMARY_1005_1536_32772 = "primary_1005_1536_32772";
        String SECONDARY_1005_1536_32772 = "secondary_1005_1536_32772";
        String SECONDARY_1005_1005_4818_33027 = "secondary_1005_4818_33027";
        String PRIMARY_1005_4818_33027 = "primary_1005_4818_33027";
        String YALE = "yale";
        String YALE_1 = "yalest1";
        String YALE_2 = "yalest2";
    }

    public static void validateSliceIndex(int sliceIndex) throws IllegalArgumentException
    {
        if(sliceIndex < 0 || sliceIndex >= NUM_SLICES_PER_ASSET)
            throw new IllegalArgumentException(String.format("sliceIndex %d is invalid. Valid range is %d to %d", sliceIndex, 0, NUM_SLICES_PER_ASSET - 1));
    }

    public static void validateSliverIndex(int sliverIndex) throws IllegalArgumentException
    {
        // Sliver indices are checked against one cluster (0 to 255), not the whole asset, so
        // callers pass cluster-relative indices.
        if(sliverIndex < 0 || sliverIndex >= NUM_SLIVERS_PER_CLUSTER)
            throw new IllegalArgumentException(String.format("sliverIndex %d is invalid. Valid range is %d to %d", sliverIndex, 0, NUM_SLIVERS_PER_CLUSTER - 1));
    }

    public static void validateStartOfCluster(int sliceIndex) throws IllegalArgumentException
    {
        validateSliceIndex(sliceIndex);
        // Requires a multiple of 4, e.g. 8 passes and 6 fails with remainder 2.
        if(sliceIndex % NUM_SLICES_PER_CLUSTER != 0)
            throw new IllegalArgumentException(String.format("SliceIndex %d does not align with the start of a cluster." +
                    "Note a cluster has %d bytes and %d slices", sliceIndex, SIZE_CLUSTER, NUM_SLICES_PER_CLUSTER));
    }

    /**
     * Returns true if chip is of type hostcpu
     */
    public static boolean containsHostCPU(String chip)
    {
        // A case-sensitive substring test: "hostcpu_main" matches but "HOSTCPU" does not, since
        // only the constant is lowercased; a null chip throws NullPointerException.
        return chip.contains(Chip.HOSTCPU.toLowerCase());
    }
}
