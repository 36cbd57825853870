/*
 * Lists the bridge Wi-Fi bands as enum constants, each holding its JSON string in a one-item list.
 */
package com.brabefen.luna.model.capability.response.deviceCapabilities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class BridgeWifiFrequencies(val type: List<String>) : Parcelable {
    @SerializedName("2.4")
    TWO_DOT_FOUR(arrayListOf("2.4")),

    @SerializedName("5.0")
    FIVE_DOT_ZERO(arrayListOf("5.0"));

    companion object {
        /**
         * Needs an exact match on "5.0": ["2.4", "5.0"] gives true, while ["5"] or null gives
         * false.
         */
        fun supports5GhzFromList(list: List<String>?) =
            list?.contains(FIVE_DOT_ZERO.type[0]) ?: false
    }
}
