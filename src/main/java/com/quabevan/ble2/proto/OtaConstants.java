package com.quabevan.ble2.proto;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants related to implementing OTA firmware updates.
 *
 */
public
class OtaConstants {

    /**
     * Number of bytes in a slice
     */
    public static final int SIZE_SLICE = 256 * 3;

    /**
     * Number of bytes in a cluster
     */
    public static final int SIZE_CLUSTER = 4 * SIZE_SLICE;

    /**
     * The size of a firmware-update asset.
     */
    public static final int SIZE_ASSET = 64 * SIZE_CLUSTER;

    /**
     * Number of slices in a cluster
     */
    public static final int NUM_SLICES_PER_CLUSTER = 4;

    /**
     * Number of clusters in an asset
     */
    public static final int NUM_CLUSTERS_PER_ASSET = SIZE_ASSET / SIZE_CLUSTER;

    /**
     * Total number of slices in an asset
     */
    public static final int NUM_SLICES_PER_ASSET = NUM_CLUSTERS_PER_ASSET * NUM_SLICES_PER_CLUSTER;

    /**
     * Number of bytes in a sliver
     */
    public static final int SIZE_SLIVER = 12;

    /**
     * Size of the bitmap
     */
    public static final int SIZE_BITMAP = 8;

    /**
     * Number of slivers in a cluster
     */
    public static final int NUM_SLIVERS_PER_CLUSTER = SIZE_CLUSTER / SIZE_SLIVER;

    /**
     * Number of slivers in a slice
     */
    public static final int NUM_SLIVERS_PER_SLICE = SIZE_SLICE / SIZE_SLIVER;

    /**
     * Number of slivers in an asset
     */
    public static final int NUM_SLIVERS_PER_ASSET = NUM_SLIVERS_PER_CLUSTER * NUM_CLUSTERS_PER_ASSET;

    /**
     * Write rate in milliseconds
     */
    public static final long WRITE_RATE_MS = 60;

    /**
     * Throws if sliceIndex lies outside an asset
     */
    public static
    void validateSliceIndex(int sliceIndex)
    throws IllegalArgumentException {
        // The range is 0..255, from 64 clusters × 4 slices. Slice 255 starts at byte 195840 of the
        // 196608-byte asset.
        if (sliceIndex < 0 || sliceIndex >= NUM_SLICES_PER_ASSET) {
            throw new IllegalArgumentException(String.format("sliceIndex %d is invalid. Valid range is %d to %d", sliceIndex, 0, NUM_SLICES_PER_ASSET - 1));
        }
    }

    /**
     * Throws unless sliceIndex is the first slice of a cluster
     */
    public static
    void validateStartOfCluster(int sliceIndex) throws IllegalArgumentException {
        validateSliceIndex(sliceIndex);
        // Cluster starts are 0, 4, 8 … 252, so 6 throws. NUM_SLICES_PER_CLUSTER is a literal and
        // must stay equal to SIZE_CLUSTER / SIZE_SLICE.
        if (sliceIndex % NUM_SLICES_PER_CLUSTER != 0) {
            throw new IllegalArgumentException(String.format("SliceIndex %d does not align with the start of a cluster." + "Note a cluster has %d bytes and %d slices",
                sliceIndex, SIZE_CLUSTER, NUM_SLICES_PER_CLUSTER));
        }
    }

    /**
     * Throws if sliverIndex lies outside a cluster
     */
    public static
    void validateSliverIndex(int sliverIndex) throws IllegalArgumentException {
        // The index is relative to a cluster: 3072 / 12 = 256 slivers, with 64 per 768-byte slice.
        if (sliverIndex < 0 || sliverIndex >= NUM_SLIVERS_PER_CLUSTER) {
            throw new IllegalArgumentException(String.format("sliverIndex %d is invalid. Valid range is %d to %d", sliverIndex, 0, NUM_SLIVERS_PER_CLUSTER - 1));
        }
    }

    /**
     * With SOURCE retention only lint checks these values; at runtime any string passes. A new
     * value goes in both this list and the interface.
     */
    @StringDef(
        {
            Chip.ARM, Chip.ST, Chip.SD, Chip.BCM, Chip.DIALOG, Chip.YALE, Chip.TI
        }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface Chip {
        String ARM = "arm";
        String ST = "st";
        String SD = "sd";
        String BCM = "bcm";
        String DIALOG = "dlg";
        String YALE = "yale";
        String TI = "ti";
    }
}
