/*
 * Connection types a network response reports, each read by Gson from its matching JSON name.
 */
package com.brabefen.luna.alarms.deviceSettings.network

import com.google.gson.annotations.SerializedName

enum class NetworkConnectionType {
    @SerializedName("ETHERNET")
    ETHERNET,

    @SerializedName("WIFI")
    WIFI,

    @SerializedName("CELLULAR")
    CELLULAR,
}
