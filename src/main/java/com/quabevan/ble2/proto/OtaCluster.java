package com.quabevan.ble2.proto;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Responsible for reading a cluster out of a firmware update file and for calculating CRCs.
 *
 */
public
class OtaCluster {

    /**
     * The index of the first slice in this cluster
     */
    public final int firstSliceIndex;

    /**
     * The data that make up the cluster
     */
    public final byte[] data;

    /**
     * firstSliceIndex must be 0..255. byteArray is kept without copying, so later writes by the
     * caller change CRCs and slivers. An empty array gives zero slices.
     */
    public
    OtaCluster(int firstSliceIndex, byte[] byteArray) {
        OtaConstants.validateSliceIndex(firstSliceIndex);
        if (byteArray == null) {
            throw new IllegalArgumentException("Can't create an OtaCluster with byteArray = null");
        }
        this.firstSliceIndex = firstSliceIndex;
        this.data = byteArray;
    }

    /**
     * Calculates the CRC for a particular slice index within this cluster
     */
    public
    long getCrcForSlice(int sliceIndex) {
        // sliceIndex is absolute within the asset. With empty data the last index is
        // firstSliceIndex - 1, so every index throws.
        if (sliceIndex < firstSliceIndex || sliceIndex > getLastSliceIndex()) {
            throw new IllegalArgumentException(
                String.format("Can't calculate CRC for sliceIndex %d because this sliceIndex is outside of the current cluster [%d, %d]", sliceIndex, firstSliceIndex, getLastSliceIndex()));
        }
        CRC32 crc = new CRC32();
        // Example: firstSliceIndex 4 and sliceIndex 6 give offset 2 × 768 = 1536.
        int offset = (sliceIndex - firstSliceIndex) * OtaConstants.SIZE_SLICE;
        int length = getSizeOfSlice(sliceIndex);
        crc.update(data, offset, length);
        return crc.getValue();
    }

    /**
     * Returns the sliceIndex of the first slice in this cluster
     */
    public
    int getFirstSliceIndex() {
        return firstSliceIndex;
    }

    public
    int getLastSliceIndex() {
        return firstSliceIndex + getNumSlices() - 1;
    }

    public
    int getNumSlices() {
        // Rounds up so a short tail counts as a slice: 1000 bytes give 2 slices and 3072 give 4.
        return (int) Math.ceil((double) data.length / (double) OtaConstants.SIZE_SLICE);
    }

    public
    int getNumSlivers() {
        // Counts 64 per slice even for a short last slice: 1000 bytes give 128, though only 84
        // slivers hold data.
        return getNumSlices() * OtaConstants.NUM_SLIVERS_PER_SLICE;
    }

    /**
     * Returns the size in bytes for the requested slice.  That is, slice {@code sliceIndex} has so many bytes.
     * <p>
     * Returned size will be either (1) OtaConstants.SIZE_SLICE, which is the normal number of bytes in a slice or
     * (2) a smaller number of bytes corresponding to whatever is left over in the data
     */
    public
    int getSizeOfSlice(int sliceIndex) {

        int sizeOfSlice;
        // Example: 1000 bytes starting at slice 0 make slice 1 the last, at offset 768, with size
        // 232. Any other index, even outside the cluster, gets 768.
        if (sliceIndex == getLastSliceIndex()) {
            int offset = (sliceIndex - firstSliceIndex) * OtaConstants.SIZE_SLICE;
            sizeOfSlice = data.length - offset;
        }
        else {
            sizeOfSlice = OtaConstants.SIZE_SLICE;
        }
        return sizeOfSlice;
    }

    /**
     * Returns the specified sliver from this cluster.  Returns null and logs a debug message
     * if the asset is not long enough to create the sliver.
     */
    public
    byte[] getSliver(int sliverIndex) {
        OtaConstants.validateSliverIndex(sliverIndex);

        // create a sliver
        byte[] rval;

        // sliverIndex is relative to this cluster (0..255).
        int offset = sliverIndex * OtaConstants.SIZE_SLIVER;
        if (offset < data.length) {
            // copyOfRange pads with zeros past the end. With 1000 bytes, sliver 83 (offset 996)
            // holds 4 data bytes and 8 zero bytes.
            rval = Arrays.copyOfRange(data, offset, offset + OtaConstants.SIZE_SLIVER);
        }
        else {
            getLogger().debug("Sliver {} is past the end of the asset.  Returning empty bytes", sliverIndex);
            rval = null;
        }
        return rval;
    }

    /**
     * @return an ArrayList of slivers that are needed
     */
    public
    ArrayList<Integer> removeUnneededSlivers(ArrayList<Integer> neededSlivers) {
        ArrayList<Integer> rval = new ArrayList<>();
        int numSlivers = getNumSlivers();
        for (int sliver : neededSlivers) {
            // Keeps input order and duplicates. The bound is getNumSlivers, so slivers past the
            // data in a short last slice are kept, and getSliver returns null for them.
            if (sliver >= 0 && sliver < numSlivers) {
                rval.add(sliver);
            }
            else {
                getLogger().debug("Sliver {} is unneeded and has been removed", sliver);
            }
        }
        return rval;
    }

    public static
    Logger getLogger() {
        return logger;
    }

    public static final Logger logger = LoggerFactory.getLogger(OtaCluster.class);

    /**
     * Lets you read clusters from a particular firmware-update file.
     *
     */
    public static
    class FileReader {

        /**
         * The file
         */
        public final File file;

        /**
         * Slice index, not a cluster count, of the next cluster's first slice. It grows by 4 per
         * full read.
         */
        public int clusterIndex;

        public FileInputStream stream;

        public
        FileReader(File file)
        throws IOException {
            this.file = file;
            this.stream = new FileInputStream(file);
        }

        /**
         * Returns the next OtaCluster from the file with the firmware update.
         * <p>
         * If the file has fewer than SIZE_CLUSTER bytes left, will return an OtaCluster with as many bytes as are left in the file.
         * <p>
         * If no bytes are left, will return null.
         */
        public
        OtaCluster readNextCluster()
        throws IOException {
            // Captured before advancing, so the returned cluster starts at the slice just read.
            int clusterIndex = this.clusterIndex;

            byte[] buffer = new byte[OtaConstants.SIZE_CLUSTER];
            int bytesRead = stream.read(buffer);
            // At end of file read returns -1, and ceil(-1 / 768) is 0, so the index stays put. The
            // += narrows the double back to int.
            this.clusterIndex += Math.ceil((double) bytesRead / (double) OtaConstants.SIZE_SLICE);

            if (bytesRead <= 0) {
                getLogger().info("Done reading data from file {}.  file.length = {}", file, file.length());
                return null;
            }

            getLogger().info("Read cluster {} from file.  Cluster.size = {}", clusterIndex, bytesRead);
            // Trimmed so data.length equals the bytes read, which sets the slice count and the
            // last-slice size.
            if (bytesRead != OtaConstants.SIZE_CLUSTER) {
                buffer = Arrays.copyOf(buffer, bytesRead);
            }
            // The constructor throws once the index passes slice 255.
            return new OtaCluster(clusterIndex, buffer);
        }

        public
        void skipToCluster(int clusterIndex)
        throws IOException {
            OtaConstants.validateSliceIndex(clusterIndex);
            // The argument is a slice index: 8 gives byte 6144.
            int byteIndex = clusterIndex * OtaConstants.SIZE_SLICE;
            getLogger().info("Advancing the firmware update file to position {}, which corresponds to sliceIndex {}", byteIndex, clusterIndex);
            // Reopened so the skip counts from the start of the file.
            stream.close();
            stream = new FileInputStream(file);
            long previousByteIndex = stream.skip(byteIndex);
            if (previousByteIndex != byteIndex) {
                throw new IOException(
                    String.format("Could not skip to sliceIndex %d (byte index %d).  There are only %d bytes in the file.", clusterIndex, byteIndex, previousByteIndex));
            }
            // Updated only after the skip matches the requested byte index.
            this.clusterIndex = clusterIndex;
        }
    }
}
