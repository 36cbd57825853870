/*
 * Holds a parcelable snapshot of one alarm device's health: firmware, online and fault flags,
 * battery, tamper, contact and supervision state, temperature and link quality, with the quality
 * mapped to a display label.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import com.brabefen.luna.R
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlarmDeviceStatus(
    val firmwareVersion: String,
    val online: Boolean,
    val fault: Boolean,
    val lowBattery: Boolean,
    val tamperOpen: Boolean,
    val contactOpen: Boolean,
    val supervisionTimeout: Boolean,
    val temperature: Int,
    val connectionQuality: ConnectionQuality
) : Parcelable {

    /**
     * The when covers every enum value, so adding a quality value makes this stop compiling until
     * it gets a label.
     */
    val connectionQualityStringResourceId: Int
        get() = when (connectionQuality) {
            ConnectionQuality.GOOD -> R.string.good
            ConnectionQuality.POOR -> R.string.poor
            ConnectionQuality.UNKNOWN -> R.string.unknown
        }

    companion object {
        /**
         * Placeholder with every flag false, temperature 0 and quality UNKNOWN, so its label
         * resolves to R.string.unknown.
         */
        val default = AlarmDeviceStatus(
            "",
            false,
            false,
            false,
            false,
            false,
            false,
            0,
            ConnectionQuality.UNKNOWN
        )
    }

    enum class ConnectionQuality {
        GOOD,
        POOR,
        UNKNOWN
    }
}
