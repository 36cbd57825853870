/*
 * Lists the setup types Gson can read from JSON, each with its wire name kept in a list.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class SetupTypeSupported(val type : List<String>) : Parcelable {
    @SerializedName("WAC")
    WAC(arrayListOf("WAC")),

    @SerializedName("BLE")
    BLE(arrayListOf("BLE")),

    @SerializedName("SoftAP")
    SOFTAP(arrayListOf("SoftAP"))
}
