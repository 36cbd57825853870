/*
 * Maps cell signal levels 0 to 5, which arrive as JSON strings, to a label and a bar icon.
 */
package com.brabefen.luna.alarms.data.dto

import androidx.annotation.StringRes

import com.brabefen.luna.R
import com.google.gson.annotations.SerializedName
import com.pelnetro.design.theme.Icons

/**
 * value repeats the serialized number as an Int. Five and four share the good label, and two and
 * one share weak. Each level shows one fewer bar than its number, and zero shows a disabled icon.
 */
enum class CellSignalLevel(val value: Int, @StringRes val stringResId: Int, val iconResId: Int?) {
    @SerializedName("5") FIVE(5, R.string.good, Icons.SIGNAL_BARS_4.resId),
    @SerializedName("4") FOUR(4, R.string.good, Icons.SIGNAL_BARS_3.resId),
    @SerializedName("3") THREE(3, R.string.all_ok, Icons.SIGNAL_BARS_2.resId),
    @SerializedName("2") TWO(2, R.string.weak, Icons.SIGNAL_BARS_1.resId),
    @SerializedName("1") ONE(1, R.string.weak, Icons.SIGNAL_BARS_0.resId),
    @SerializedName("0") NO_SIGNAL(0, R.string.wa_network_no_signal, Icons.SIGNAL_BARS_DISABLED.resId),
}
