/*
 * Two Wi-Fi bands, named in JSON by the strings "2.4" and "5.0".
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum WiFiFrequency {
    @SerializedName("2.4") WLAN_2_4,
    @SerializedName("5.0") WLAN_5_0
}
