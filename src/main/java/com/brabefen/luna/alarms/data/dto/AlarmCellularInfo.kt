/*
 * Gson-mapped, Parcelable cellular modem details for an alarm: identifiers, firmware, operator and
 * signal level. Every field defaults to null, so it can be built from any subset of values.
 */
package com.brabefen.luna.alarms.data.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlarmCellularInfo(
    @SerializedName("imei")
    val imei: String? = null,

    @SerializedName("iccid")
    val iccid: String? = null,

    @SerializedName("imsi")
    val imsi: String? = null,

    @SerializedName("firmware")
    val firmware: String? = null,

    @SerializedName("operator")
    val operator: String? = null,

    @SerializedName("signalLevel")
    val signalLevel: CellSignalLevel? = null
) : Parcelable
