package com.brabefen.luna.alarms.data.dto

import androidx.annotation.StringRes

import com.brabefen.luna.R
import com.google.gson.annotations.SerializedName
import com.pelnetro.design.theme.Icons

/**
 * The hub's Wi-Fi signal in the four steps its Wi-Fi icons draw. Gson matches the names "0" to
 * "3"; UNAVAILABLE stands for a hub that reports no Wi-Fi signal.
 */
enum class WifiSignalLevel(val value: Int, @StringRes val stringResId: Int, val iconResId: Int?) {
    @SerializedName("3") THREE(3, R.string.good, Icons.WIFI_SIGNAL_3.resId),
    @SerializedName("2") TWO(2, R.string.good, Icons.WIFI_SIGNAL_2.resId),
    @SerializedName("1") ONE(1, R.string.weak, Icons.WIFI_SIGNAL_1.resId),
    @SerializedName("0") ZERO(0, R.string.weak, Icons.WIFI_SIGNAL_0.resId),
    UNAVAILABLE(-1, R.string.telemetry_bridge_not_available, Icons.WIFI_SLASH.resId),
}
