/*
 * Holds one device ringtone volume level as a BLE value and a name, which fromString parses from
 * comma-and-space text and isVolumeOff checks for the off level.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A ringtone volume supported by a device, given by its BLE value and its name.
 */
@Parcelize
data class SupportedRingtoneVolumeModel(
    val bleValue: Int,
    val name: String
) : Parcelable {

    /**
     * True only when bleValue is 1, so a level parsed from "1, Off" reports off while "2, Low"
     * does not.
     */
    fun isVolumeOff(): Boolean {
        return bleValue == BLE_VALUE_VOLUME_OFF
    }

    override fun toString(): String {
        return "$bleValue, $name; "
    }

    companion object {
        private const val RINGTONE_PARAMS_SIZE = 2
        private const val RINGTONE_VOLUME_BLE_VALUE_INDEX = 0
        private const val RINGTONE_VOLUME_NAME_INDEX = 1

        private const val BLE_VALUE_VOLUME_OFF = 1

        private val LOG: Logger = LoggerFactory.getLogger(SupportedRingtoneVolumeModel::class.java.simpleName)

        /**
         * Accepts only text that splits on a comma and space into exactly two parts with an
         * integer first part; null input, any other part count, or a NumberFormatException ends in
         * null, and the exception is only logged.
         */
        fun fromString(stringifiedRingtone: String?): SupportedRingtoneVolumeModel? {
            stringifiedRingtone?.let {
                try {
                    val ringtoneVolumeParams = stringifiedRingtone.split(", ")
                    if (ringtoneVolumeParams.size == RINGTONE_PARAMS_SIZE) {
                        return SupportedRingtoneVolumeModel(
                            ringtoneVolumeParams[RINGTONE_VOLUME_BLE_VALUE_INDEX].toInt(),
                            ringtoneVolumeParams[RINGTONE_VOLUME_NAME_INDEX]
                        )
                    }
                } catch (t: Throwable) {
                    LOG.error("Cannot get SupportedRingtoneVolumeModel from string: $stringifiedRingtone, error:$t")
                }
            }
            return null
        }
    }
}
