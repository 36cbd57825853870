/*
 * Describes an alarm's reported network state: its addressing, which links are configured, its
 * Wi-Fi and cellular details, and its connection status. Gson maps the fields, and Parcelize lets
 * the object be placed in a Parcel.
 */
package com.brabefen.luna.alarms.data.dto

import android.os.Parcelable
import com.brabefen.luna.alarms.deviceSettings.network.NetworkConnectionType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The Parcel code is generated from the constructor, so every property type, the nested ones
 * included, must be parcelable. Only primaryConnection, wifiStatus and ethernetStatus may be null,
 * and the last two default to null.
 */
@Parcelize
data class NetworkInformationResponse(
    @SerializedName("primaryConnection")     val primaryConnection: NetworkConnectionType?,

    @SerializedName("ipAddress")     val     ipAddress:     String,
    @SerializedName("subnetMask")    val    subnetMask:     String,
    @SerializedName("gateway")       val       gateway:     String,
    @SerializedName("dns")           val           dns:     String,

    @SerializedName("wifiConfigured") val wifiConfigured:   Boolean,
    @SerializedName("cellConfigured") val cellConfigured:   Boolean,
    @SerializedName("wifiSsid")       val wifiSsid:         String,
    @SerializedName("wifiSignalLevel") val wifiSignalLevel: WifiSignalLevel,
    @SerializedName("wifiStatus")        val wifiStatus:        String? = null,
    @SerializedName("ethernetStatus")    val ethernetStatus:    String? = null,

    @SerializedName("gsmInfo") val gsmInfo: AlarmCellularInfo
): Parcelable
