package com.brabefen.ble2.proto;

import android.util.ArrayMap;

import com.bradalia.ble2.exceptions.BluetoothMessagingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects one asset-status response plus one response per slice of a cluster, then turns each
 * slice bitmap into a list of missing slivers.
 */
public class OtaStatusResponse
    {
        public final static Logger LOG = LoggerFactory.getLogger(OtaStatusResponse.class);

        public final Map<Integer, JSONObject> responsesBySlice;
        public JSONObject assetStatus;

        /**
         * Create a new object that will be populated with five {@link JSONObject}.  When all data has
         * been received, you can call {@link #isComplete()} to see if that is true, and then call
         * {@link #getMissingSlivers(int)} with a slice index to get the list of missing slivers.
         */
        public OtaStatusResponse()
        {
            responsesBySlice = new ArrayMap<>();
        }

        /**
         * Add the given response to the OTA status response object. Note: The asset status response
         * with index 0 must be added first, and all responses for this object must include the sliceIndex.
         * @param otaStatusResponse The package we just received a OTA status response
         */
        public void addResponse(JSONObject otaStatusResponse) throws IllegalStateException, JSONException
        {

            // Every response must carry header.index; a missing header or index throws
            // JSONException before anything is stored.
            int sliceIndex = otaStatusResponse.getJSONObject("header").getInt("index");
            // Until the index-0 asset status arrives, every other response is dropped with a
            // warning, so arrival order matters.
            if(assetStatus == null)
            {
                // The first slice comes back with asset-wide OTA details
                if(sliceIndex == 0)
                {
                    LOG.debug("Adding response for OTA asset status");
                    assetStatus = otaStatusResponse;
                }
                else
                {
                    LOG.warn("Got an OtaStatusResponse for slice {} before we've received the overall asset status.  " +
                            "This response will be ignored", sliceIndex);
                }
            }
            else
            {
                // Subsequent slices come back with slice-specific information
                if(responsesBySlice.size() < OtaConstants.NUM_SLICES_PER_CLUSTER)
                {
                    LOG.debug("Adding OTA status for slice {}", sliceIndex);
                    // A repeated slice index replaces the earlier entry without growing the map,
                    // and a later index 0 is stored as slice 0. Once four slices are held, any
                    // further response throws, even a repeat.
                    responsesBySlice.put(sliceIndex, otaStatusResponse);
                }
                else
                {
                    // The count in the message is 4 slices + 1 asset status = 5.
                    throw new IllegalStateException(String.format("Trying to addResponse when we have already received the " +
                            "expected %d responses", OtaConstants.NUM_SLICES_PER_CLUSTER + 1));
                }
            }
        }

        /**
         * Get the firmware rev checksum
         * @throws JSONException
         */
        public long getAssetCrc() throws JSONException
        {
            return assetStatus.getJSONObject("payload").getLong("crc32");
        }

        /**
         * Get the firmware rev CRC for the given slice
         * @param sliceIndex A slice that was included in this status response
         */
        public long getCrcForSlice(int sliceIndex) throws JSONException
        {
            return responsesBySlice.get(sliceIndex).getJSONObject("payload").getLong("crc32");
        }

        /**
         * Get the lowest slice index that was part of this response.
         */
        public int getCurrentCluster() throws JSONException
        {
            // Throws NoSuchElementException if no slice response has been added yet.
            return Collections.min(responsesBySlice.keySet());
        }

        /**
         * Get the list of slivers that server still needs for the give slice.  Note: These are cluster
         * relative, and they are 0-aligned only if the given slice contains the minimum sliceIndex for
         * this status response.
         *
         * @param sliceIndex The slice index whose missing slivers we want to see
         * @return a list of slivers that the server still needs
         * @throws IllegalStateException Throws if this function is called before the object is fully populated
         * @throws BluetoothMessagingException
         * @throws JSONException
         */
        public ArrayList<Integer> getMissingSlivers(int sliceIndex) throws IllegalStateException, BluetoothMessagingException, JSONException
        {
            if(!isComplete())
            {
                throw new IllegalStateException("You can't get the list of missing slivers until the entire " +
                        "OtaStatusResponse has been received");
            }
            else
            {
                JSONObject otaStatusResponse = responsesBySlice.get(sliceIndex);
                if(otaStatusResponse == null)
                {
                    throw new BluetoothMessagingException("Slice %d is not part of this OtaStatusResponse", sliceIndex);
                }
                else
                {
                    JSONArray bitmap = otaStatusResponse.getJSONObject("payload").getJSONArray("bitmap");
                    ArrayList<Integer> missingSlivers = new ArrayList<>();

                    // Use the slice index relative to the current cluster and multiply by NUM_SLIVERS_PER_SLICE.
                    int missingSliverIndex = (sliceIndex - getCurrentCluster()) * OtaConstants.NUM_SLIVERS_PER_SLICE;

                    // There are 64 slivers per slice, one per bit in the bitmap
                    for(int byteIndex = 0; byteIndex < bitmap.length(); byteIndex++)
                    {
                        int bitmapByte = bitmap.getInt(byteIndex);
                        for(int bitIndex = 0; bitIndex < 8; bitIndex++)
                        {
                            // Bits are read least significant first, and a clear bit means
                            // missing: with base 64, a first byte of 0xFD has bit 1 clear, so
                            // sliver 65 is reported.
                            int isSet = (bitmapByte >> bitIndex) & 1;
                            if(isSet == 0)
                                missingSlivers.add(missingSliverIndex);
                            missingSliverIndex++;
                        }
                    }

                    return missingSlivers;
                }
            }
        }

        /**
         * Returns true if we have been populated with all responses
         */
        public boolean isComplete()
        {
            // Complete means the asset status plus exactly four slice entries.
            boolean result = (assetStatus != null &&
                    responsesBySlice.size() == OtaConstants.NUM_SLICES_PER_CLUSTER);
            return result;
        }
    }
