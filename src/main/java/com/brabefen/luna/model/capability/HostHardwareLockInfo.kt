package com.brabefen.luna.model.capability

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.parcel.Parcelize

/**
 * Defines an object that is used to definitively identify a host lock's hardware.
 * Constructs a HostHardwareLockInfo object.
 *
 * @property firmwareHostHardwareID the unique host hardware ID.
 * @property doorSenseRequired whether door sensor is required or not.
 * @property unlatchEnabled whether unlatch is enabled or not.
 * @property autoUnlockAllowed whether auto unlock is allowed or not.
 * @property autoLockAllowed whether auto lock is allowed or not.
 * @property calibrationStepsNeeded whether calibration is needed or not.
 * @property flipupHandle whether the lock has a flip-up handle or not.
 * @property decoupledCylinder whether the lock has a decoupled cylinder or not.
 * @property unlatchOnly whether the only unlocking function is unlatching or not.
 * @property noDeadbolt whether the lock has no deadbolt.
 * @property numberOfRelays the number of relays on the lock, -1 if not reported.
 * @property autoUnlockScheduledAllowed whether scheduled auto unlock is allowed or not.
*/
@Parcelize
data class HostHardwareLockInfo(
    val firmwareHostHardwareID: Int,
    val doorSenseRequired: Boolean,
    var unlatchEnabled: Boolean,
    val autoUnlockAllowed: Boolean,
    val autoLockAllowed: Boolean,
    val calibrationStepsNeeded: Boolean,
    val flipupHandle: Boolean,
    val decoupledCylinder: Boolean,
    val unlatchOnly: Boolean,
    val noDeadbolt: Boolean,
    val numberOfRelays: Int,
    val autoUnlockScheduledAllowed: Boolean
) : Parcelable {

    /**
     * Converts the [HostHardwareLockInfo] object into a Json string representation and returns
     * the Json string.
     *
     * @sample
     *      serializedLock = {"firmwareHostHardwareID":28181,"doorSenseRequired":true,
     *      "unlatchEnabled":false,"autoUnlockAllowed":true,"autoLockAllowed":true,
     *      "calibrationStepsNeeded":false,"flipupHandle":false,"decoupledCylinder":false,
     *      "unlatchOnly":false,"noDeadbolt":true,"numberOfRelays":0,"autoUnlockScheduledAllowed":false}
     *
     * @return The Json string that represents the object.
     */
    override fun toString(): String {
        // The output uses the Kotlin property names and a decimal ID, not the server keys and hex
        // string that fromJson reads.
        return Gson().toJson(this)
    }

    companion object {

        /**
         * Returns the [HostHardwareLockInfo] object unmarshalled from a Json object.
         *
         * @param [jsonObject] The json object received from the host lock.
         *
         * @see toString
         *
         * @return the complex object unmarshalled from the Json object.
        */
        @JvmStatic
        fun fromJson(jsonObject: JsonObject): HostHardwareLockInfo {
            // Accepts either a payload wrapped as {"lock": {...}} or the bare lock object. If
            // "lock" is present but is not an object, asJsonObject throws.
            val jsonLock = if (jsonObject.has(WRAPPER_LOCK)) { jsonObject.get(WRAPPER_LOCK).asJsonObject } else { jsonObject }
            val firmwareHostHardwareID =
                if (jsonLock.has(FWHHID_SERVER_KEY)) {
                    // Strips a lowercase "0x" prefix and parses the rest as base 16, so "0x6E15"
                    // gives 28181. Digits without the prefix are still read as hex, and a value
                    // above Int.MAX_VALUE throws NumberFormatException.
                    jsonLock.get(FWHHID_SERVER_KEY).asString.removePrefix(HEX_PREFIX).toInt(HEX_RADIX)
                } else { 0 }

            // Only absent keys fall back to defaults. numberOfRelays defaults to -1 rather than 0
            // so that "not reported" stays distinct from zero relays.
            return HostHardwareLockInfo(
                firmwareHostHardwareID = firmwareHostHardwareID,
                doorSenseRequired = (jsonLock.get(DOORSENSE_SERVER_KEY)?.asBoolean) ?: false,
                unlatchEnabled = (jsonLock.get(UNLATCH_SERVER_KEY)?.asBoolean) ?: false,
                autoUnlockAllowed = (jsonLock.get(AUTOUNLOCK_SERVER_KEY)?.asBoolean) ?: false,
                autoLockAllowed = (jsonLock.get(AUTOLOCK_SERVER_KEY)?.asBoolean) ?: false,
                calibrationStepsNeeded = (jsonLock.get(CALIBRATION_STEPS_SERVER_KEY)?.asBoolean) ?: false,
                flipupHandle = (jsonLock.get(FLIPUP_HANDLED_SERVER_KEY)?.asBoolean) ?: false,
                decoupledCylinder = (jsonLock.get(DECOUPLED_CYLINDER_KEY)?.asBoolean) ?: false,
                unlatchOnly = (jsonLock.get(UNLATCH_ONLY_KEY)?.asBoolean) ?: false,
                noDeadbolt = (jsonLock.get(NO_DEADBOLT_KEY)?.asBoolean) ?: false,
                numberOfRelays = (jsonLock.get(NUMBER_OF_RELAYS_KEY)?.asInt) ?: -1,
                autoUnlockScheduledAllowed = (jsonLock.get(AUTOUNLOCK_SCHEDULED_ALLOWED)?.asBoolean) ?: false
            )
        }
        private const val WRAPPER_LOCK = "lock"
        private const val FWHHID_SERVER_KEY = "fwhhID"
        private const val DOORSENSE_SERVER_KEY = "doorsenseRequired"
        private const val UNLATCH_SERVER_KEY = "unlatch"
        private const val AUTOUNLOCK_SERVER_KEY = "autoUnlock"
        private const val AUTOLOCK_SERVER_KEY = "autoLock"
        private const val CALIBRATION_STEPS_SERVER_KEY = "calibrationSteps"
        private const val FLIPUP_HANDLED_SERVER_KEY = "flipupHandle"
        private const val DECOUPLED_CYLINDER_KEY = "decoupledCylinder"
        private const val UNLATCH_ONLY_KEY = "unlatchOnly"
        private const val NO_DEADBOLT_KEY = "noDeadbolt"
        private const val NUMBER_OF_RELAYS_KEY = "numberOfRelays"
        /**
         * The server key differs from the property name autoUnlockScheduledAllowed, so renaming
         * either side does not keep them in step.
         */
        private const val AUTOUNLOCK_SCHEDULED_ALLOWED = "supportsAutoUnlockScheduled"
        private const val HEX_RADIX = 16
        /**
         * Matched case-sensitively, so an uppercase "0X" prefix is not removed.
         */
        private const val HEX_PREFIX = "0x"
    }
}
