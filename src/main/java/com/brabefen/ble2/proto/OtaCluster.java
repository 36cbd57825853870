package com.brabefen.ble2.proto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This represents a chunk of the asset binary, and is used to build the asset status bitmaps.
 */
public class OtaCluster
{
    public static final Logger LOG = LoggerFactory.getLogger(OtaCluster.class);
    /**
     * Absolute slice index of the first slice in bytes; sliver indices, by contrast, are relative
     * to this cluster.
     */
    public final int firstSlice;
    public final byte[] bytes;

    public OtaCluster(int firstSliceIndex, byte[] bytes)
    {
        // firstSliceIndex must be 0-255; an empty bytes array is accepted but yields zero slices.
        OtaConstants.validateSliceIndex(firstSliceIndex);
        if(bytes == null)
            throw new IllegalArgumentException("Can't create an OtaCluster with byteArray = null");

        this.firstSlice = firstSliceIndex;
        this.bytes = bytes;
    }

    public static Logger getLogger()
    {
        return LOG;
    }

    /**
     * The the firmware rev checksum for the given slice index
     * @param sliceIndex
     * @throws IllegalArgumentException Throws if the sliceIndex is out of bounds for this cluster
     */
    public long getCrcForSlice(int sliceIndex)
    {
        if(sliceIndex < firstSlice || sliceIndex > getLastSliceIndex())
        {
            throw new IllegalArgumentException(String.format("Can't calculate CRC for sliceIndex %d because this " +
                    "sliceIndex is outside of the current cluster [%d, %d]", sliceIndex, firstSlice, getLastSliceIndex()));
        }
        CRC32 crc32 = new CRC32();
        // Example: firstSlice 8 and sliceIndex 9 give offset 768, covering bytes 768-1535 of this
        // cluster.
        int sliceOffset = (sliceIndex - firstSlice) * OtaConstants.SIZE_SLICE;
        int sliceSize = getSizeOfSlice(sliceIndex);
        crc32.update(bytes, sliceOffset, sliceSize);
        return crc32.getValue();
    }

    public int getFirstSliceIndex()
    {
        return firstSlice;
    }

    /**
     * Get the index of the last slice in this cluster
     */
    public int getLastSliceIndex()
    {
        return firstSlice + getNumSlices() - 1;
    }

    /**
     * Get the number of slices in this cluster. This will be 1-4 depending on array length and position.
     */
    public int getNumSlices()
    {
        // Example: 2000 bytes give ceil(2000/768) = 3 slices, the last holding 2000 - 1536 = 464
        // bytes.
        return (int)Math.ceil(bytes.length / (double)OtaConstants.SIZE_SLICE);
    }

    /**
     * Get the number of slivers in this cluster. This will be 0-256 depending on array length and position.
     */
    public int getNumSlivers()
    {
        return getNumSlices() * OtaConstants.NUM_SLIVERS_PER_SLICE;
    }

    /**
     * Get the number of bytes in the given slice. The last slice in the asset will be a shorter length if the asset
     * does not contain an even multiple of {@link OtaConstants#SIZE_SLICE}.
     * @param sliceIndex
     */
    public int getSizeOfSlice(int sliceIndex)
    {
        if(sliceIndex == getLastSliceIndex())
        {
            // The last slice of the asset could be a short one
            int relativeSliceIndex = sliceIndex - firstSlice;
            int sliceOffset = relativeSliceIndex * OtaConstants.SIZE_SLICE;
            return bytes.length - sliceOffset;
        }
        else
        {
            return OtaConstants.SIZE_SLICE;
        }
    }
    
    /**
     * Get the bytes of the given sliver of this cluster
     * @return the sliver's bytes, or null if the sliver starts past the end of this cluster
     */
    public byte[] getSliver(int sliverIndex)
    {
        OtaConstants.validateSliverIndex(sliverIndex); 

        // Sliver indices are cluster-relative: sliver 70 starts at byte 840, inside the cluster's
        // second slice.
        int firstByte = sliverIndex * OtaConstants.SIZE_SLIVER;
        if(firstByte >= bytes.length)
        {
            // We've already sent all of our slivers
            LOG.debug("Sliver {} is past the end of the asset.  Returning empty bytes", sliverIndex);
            return null;
        }
        else
        {
            int lastByte = firstByte + OtaConstants.SIZE_SLIVER;
            // A final sliver shorter than 12 bytes is zero-padded by copyOfRange, so every
            // returned sliver is exactly 12 bytes.
            return Arrays.copyOfRange(bytes, firstByte, lastByte);
        }
    }

    /**
     * Keeps indices 0 to getNumSlivers()-1 in their original order, duplicates included; the input
     * list is left unchanged.
     */
    public ArrayList<Integer> removeUnneededSlivers(ArrayList<Integer> sliverIndices)
    {
        // Get rid of indices that are irrelevant for this cluster
        ArrayList<Integer> filteredSliverIndices = new ArrayList<>();
        int numSlivers = getNumSlivers();
        for(int sliverIndex : sliverIndices)
        {
            if(sliverIndex < 0 || sliverIndex >= numSlivers)
                LOG.debug("Sliver {} is unneeded and has been removed", sliverIndex);
            else
                filteredSliverIndices.add(sliverIndex);
        }

        return filteredSliverIndices;
    }

    /**
     * Read the next cluster from the given file.
     */
    public static class FileReader
    {
        public final File file;
        public FileInputStream stream;
        public int sliceIndex;

        /**
         * Construct from a file
         * @param file
         * @throws IOException
         */
        public FileReader(File file) throws IOException
        {
            this.file = file;
            stream = new FileInputStream(file);
        }

        /**
         * Read the next cluster from the file
         * @return The next OtaCluster, or null if we are at the end of the file
         */
        public OtaCluster readNextCluster() throws IOException
        {
            int currentSliceIndex = sliceIndex;

            byte[] bytes = new byte[OtaConstants.NUM_SLICES_PER_CLUSTER * OtaConstants.SIZE_SLICE];
            int numBytesRead = stream.read(bytes);
            // At end of file read returns -1, and ceil(-1/768.0) is 0, so sliceIndex stays put; a
            // full 3072-byte read advances it by 4.
            sliceIndex += (int)Math.ceil(numBytesRead / (double)OtaConstants.SIZE_SLICE);

            if(numBytesRead <= 0)
            {
                // Assume this is EOF. It is not totally safe to assume zero bytes read == EOF
                getLogger().info("Done reading data from file {}.  file.length = {}", file, file.length());
                return null;
            }
            else
            {
                // Since we read some non-zero number of bytes, construct a cluster from what we got
                getLogger().info("Read cluster {} from file.  Cluster.size = {}", currentSliceIndex, numBytesRead);
                byte[] clusterBytes = bytes;
                if(numBytesRead != bytes.length)
                    clusterBytes = Arrays.copyOf(bytes, numBytesRead); // Give the cluster a right-sized byte array

                // Throws IllegalArgumentException once currentSliceIndex reaches 256, i.e. once
                // the file runs past 196608 bytes.
                return new OtaCluster(currentSliceIndex, clusterBytes);
            }
        }

        /**
         * Start reading the file at the beginning of the given sliceIndex.  The next slice read will be at this
         * sliceIndex.
         * @param sliceIndex A valid slice index
         * @throws IOException Throws if we could not skip to the given sliceIndex
         */
        public void skipToCluster(int sliceIndex) throws IOException
        {
            OtaConstants.validateSliceIndex(sliceIndex);
            // Example: sliceIndex 8 maps to byte 6144, the start of the third cluster. Any valid
            // slice index is accepted, not only cluster starts.
            int byteIndex = sliceIndex * OtaConstants.SIZE_SLICE;
            getLogger().info("Advancing the firmware update file to position {}, which corresponds to sliceIndex {}", byteIndex, sliceIndex);

            // Reset the stream to the beginning
            stream.close();
            stream = new FileInputStream(file);
            long skipSize = stream.skip(byteIndex);
            if(skipSize != byteIndex)
            {
                throw new IOException(String.format("Could not skip to sliceIndex %d (byte index %d).  There are only " +
                        "%d bytes in the file.", sliceIndex, byteIndex, skipSize));
            }
            this.sliceIndex = sliceIndex;
        }
    }
}
