/*
 * Holds one device ringtone as a BLE value and a name, and rebuilds it from text through
 * fromString, which splits on a comma followed by a space.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A ringtone supported by a device, given by its BLE value and its name.
 */
@Parcelize
data class SupportedRingtoneModel(
    val bleValue: Int,
    val name: String
) : Parcelable {

    /**
     * Writes a form such as "3, Chime; ", with the trailing semicolon and space included.
     */
    override fun toString(): String {
        return "$bleValue, $name; "
    }

    companion object {
        private const val RINGTONE_PARAMS_SIZE = 2
        private const val RINGTONE_BLE_VALUE_INDEX = 0
        private const val RINGTONE_NAME_INDEX = 1

        private val LOG: Logger = LoggerFactory.getLogger(SupportedRingtoneModel::class.java.simpleName)

        /**
         * Returns null for null input, for a split into anything other than two parts, or for a
         * non-integer first part: "3, Chime" gives value 3 and name Chime, while "3, Bell, Soft"
         * gives null.
         */
        fun fromString(stringifiedRingtone: String?): SupportedRingtoneModel? {
            stringifiedRingtone?.let {
                try {
                    val ringtoneParams = stringifiedRingtone.split(", ")
                    if (ringtoneParams.size == RINGTONE_PARAMS_SIZE) {
                        return SupportedRingtoneModel(
                            ringtoneParams[RINGTONE_BLE_VALUE_INDEX].toInt(),
                            ringtoneParams[RINGTONE_NAME_INDEX]
                        )
                    }
                } catch (t: Throwable) {
                    // Parse failures are only logged here, so callers see nothing but the null
                    // return.
                    LOG.error("Cannot get SupportedRingtoneModel from string: $stringifiedRingtone, error:$t")
                }
            }
            return null
        }
    }
}
