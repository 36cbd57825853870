/*
 * Defines a closed set of parcelable credential kinds; Wi-Fi credentials always carry an SSID,
 * while the BSSID and password may be null.
 */
package com.brabefen.luna.wifi.setup.model.impl

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class ConnectionCredentials: Parcelable {
    @Parcelize
    data class WifiCredentials(
        val ssid: String,
        val bssid: String?,
        val password: String?
    ): ConnectionCredentials()
}
