/*
 * Holds identity and firmware facts about a lock host, built either from a JSON configuration
 * object or from explicit values. The JSON constructor splits a packed product number into type
 * and product IDs and turns a numeric firmware value into a dotted version string. The explicit
 * constructor fills in a manufacturer and marks firmware as "unknown". The static version helpers
 * need no instance.
 */
package com.brabefen.ble2.proto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityHostLockInfo {

    public final int productTypeID;
    public final int productID;
    public final String modelID;
    public String hostFirmware;

    public UnityHostLockInfo(JSONObject configObject) throws JSONException {

        // getLong throws JSONException when "productInfo" is missing or not numeric. The cast to
        // int keeps only the low 32 bits.
        int productInfo = (int) configObject.getLong("productInfo");

        // The upper 16 bits give the type and the lower 16 the product, e.g. 0x00030007 yields
        // productTypeID 3 and productID 7.
        this.productTypeID = (productInfo >> 16) & 0xFFFF;
        this.productID = (productInfo) & 0xFFFF;
        this.modelID = configObject.getString("modelID");

        this.hostFirmware = getYaleFirmwareSemver(configObject.getLong("hostFirmwareVersion"));
    }

    /**
     * The tens of the primary version become the major part and its units the minor part, e.g.
     * (23, 5) gives "2.3.5".
     */
    public static String getHostCPUSemver(long primaryVersion, long secondaryVersion) {
        return (primaryVersion / 10) + "." +
                (primaryVersion % 10) + "." +
                secondaryVersion;
    }

    /**
     * Zero yields "undefined". Otherwise the decimal digits are grouped by how many there are: 12
     * gives "1.2.0", 123 gives "1.2.3", 1234 gives "1.2.34" and 12345 gives "1.23.45".
     */
    public static String getYaleFirmwareSemver(long hostFirmwareVersion) {
        if (hostFirmwareVersion == 0.0f)
            return "undefined";
        char[] digits = Long.toString(hostFirmwareVersion).toCharArray();
        StringBuilder sb = new StringBuilder();
        sb.append(digits[0])
                .append('.');
        switch (digits.length) {
            case 2: {
                sb.append(digits[1])
                        .append(".0");
                break;
            }
            case 3: {
                sb.append(digits[1])
                        .append('.')
                        .append(digits[2]);
                break;
            }
            case 4: {
                sb.append(digits[1])
                        .append('.')
                        .append(digits[2])
                        .append(digits[3]);
                break;
            }
            case 5: {
                sb.append(digits[1])
                        .append(digits[2])
                        .append('.')
                        .append(digits[3])
                        .append(digits[4]);
                break;
            }
        }
        return sb.toString();
    }

    @NonNull
    @Deprecated
    public String manufacturer;

    @Deprecated
    public boolean isManufacturerYale() {
        // Null or empty counts as the default, so an instance built by the JSON constructor, which
        // never sets manufacturer, reports true.
        return TextUtils.isEmpty(manufacturer) || TextUtils.equals(manufacturer, "yale");
    }

    public UnityHostLockInfo(int productTypeID, int productID, String productModel, String manufacturer) {
        this.productTypeID = productTypeID;
        this.productID = productID;
        this.modelID = productModel;
        // A null manufacturer falls back to "yale", so isManufacturerYale also reports true for
        // it.
        this.manufacturer = (manufacturer == null) ? "yale" : manufacturer;
        this.hostFirmware = "unknown";
    }
}
