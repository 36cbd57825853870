/*
 * Turns raw scanned barcode text into a serial number, checks it against the letter-prefix
 * pattern, and sorts it into a device type. It then closes the collecting Activity with a result
 * code and extras. The usual path is decodeBarcodeValue, then isAValidBarcode, then
 * getAugDeviceType or getDeviceType. Both mappers walk ordered prefix checks in which the first
 * match wins, so a serial that fits several prefixes gets the earliest one. The prefix predicates
 * further down are shared by the type mapping, the alarm grouping and the type filter. The two
 * regex patterns are compiled once, on first use, and kept for the life of the process.
 */
package com.brabefen.luna.ui.setup.reskin

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupFlowMetrics
import com.brabefen.luna.commons.barcode.BarcodeScanningProcessor
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A util class available for any device connection flow to validate the scanned barcode.
 * It also has constants used for all connection flows
 */
object SerialNumberCollectorUtil {

    /**
     * Used by deviceTypeLetters to warn about device types that have no prefix letter.
     */
    val logger: Logger = LoggerFactory.getLogger(SerialNumberCollectorUtil::class.java.simpleName)
    /**
     * Intent extra key under which the return helpers put the serial number for the caller.
     */
    const val EXTRA_SERIAL_NUMBER = "serialNumber"
    /**
     * Fallback returned by getDeviceType when no prefix matches or when toServerString yields
     * null.
     */
    const val INVALID_AUGUST_DEVICE_TYPE = "INVALID_AUGUST_DEVICE_TYPE"
    /**
     * Intent extra key for the setup resources passed back by
     * returnSerialAndSetupResourcesAndFinish.
     */
    const val EXTRA_SETUP_RESOURCES_IDENTIFIER = "SetupResourceIdentifier"

    /**
     * Built on first access from deviceTypeLetters(): one letter from that set followed by exactly
     * nine word characters. Because isAValidBarcode uses matches(), the whole serial must be
     * exactly 10 characters, for example "L123456789". The letter set is fixed at first use, so
     * later enum changes at runtime have no effect on it.
     */
    private val serialPatternLazy = lazy { Pattern.compile("^[${deviceTypeLetters()}]\\w{9}") }

    /**
     * A serial that matches this legacy regex is rejected by isAValidBarcode, even when it also
     * fits the letter pattern.
     */
    private val legacySerialPatternLazy = lazy { Pattern.compile(BarcodeScanningProcessor.LEGACY_PRODUCT_SERIAL_REGEX) }

    /**
     * Concatenates the serial number prefix letters of every known device type.
     */
    fun deviceTypeLetters(): String =
        AAEDeviceType.values().joinToString("") {
            // Letters are joined with no separator in enum declaration order, so the result is
            // used as a regex character class. LOCK alone contributes six letters.
            when (it) {
                AAEDeviceType.LOCK -> "LMQBSY"
                AAEDeviceType.DOORBELL -> "D"
                AAEDeviceType.KEYPAD -> "K"
                AAEDeviceType.BRIDGE -> "C"
                AAEDeviceType.CHIME -> "W"
                AAEDeviceType.ALARM_HUB -> "H"
                AAEDeviceType.ALARM_KEYPAD -> "P"
                AAEDeviceType.EXTERNAL_SIREN -> "E"
                AAEDeviceType.INTERNAL_SIREN -> "I"
                AAEDeviceType.SMOKE_SENSOR -> "Z"
                AAEDeviceType.BREAK_IN_SENSOR -> "V"
                AAEDeviceType.BUTTON -> "N"
                AAEDeviceType.INDOOR_CONTACT -> "O"
                AAEDeviceType.OUTDOOR_CONTACT -> "R"
                AAEDeviceType.KEYFOB -> "F"
                AAEDeviceType.ALARM_PIR_INDOOR -> "T"
                AAEDeviceType.ALARM_PIR_OUTDOOR -> "G"
                AAEDeviceType.DOOR_POSITION_SENSOR -> "X"
                else -> {
                    // Unmapped types add nothing to the class, so their serials fail the pattern.
                    // The warning is logged on every call, not only once.
                    logger.warn("Device Type {} not handled", it)
                    ""
                }
            }
        }

    fun getLegacySerialPattern(): Pattern {
        // The first call compiles the pattern; later calls reuse the same instance.
        return legacySerialPatternLazy.value
    }

    fun getSerialPattern(): Pattern {
        return serialPatternLazy.value
    }

    /**
     * Maps the serial number prefix to a device type.
     */
    fun getAugDeviceType(serialNumber: String): AuResult<AAEDeviceType> {
        // Order matters because the first true branch wins. The window actuator prefixes are
        // checked before the lock family, and the lock family before the alarm devices. Any serial
        // that passes isEntryFromLockSetup, including one with the DOOR_POSITION_SENSOR prefix,
        // becomes LOCK here.
        val deviceType = when {
            serialNumber.startsWith(DeviceCode.WINDOW_ACTUATOR_HUB.value) -> AAEDeviceType.WINDOW_ACTUATOR_HUB
            serialNumber.startsWith(DeviceCode.WINDOW_ACTUATOR_ACTUATOR.value) -> AAEDeviceType.WINDOW_ACTUATOR_WA
            serialNumber.startsWith(DeviceCode.WINDOW_ACTUATOR_REMOTE.value) -> AAEDeviceType.WINDOW_ACTUATOR_REMOTE
            // Covers every prefix listed in isEntryFromLockSetup, so none of those serials reaches
            // a later branch.
            isEntryFromLockSetup(serialNumber) -> AAEDeviceType.LOCK
            serialNumber.startsWith(DeviceCode.ALARM_HUB.value) -> AAEDeviceType.ALARM_HUB
            // Each alarm predicate below accepts an original prefix, a V2 prefix, or an exact
            // universal device id.
            serialNumber.isKeyfob() -> AAEDeviceType.KEYFOB
            serialNumber.isIndoorContact() -> AAEDeviceType.INDOOR_CONTACT
            serialNumber.isOutdoorContact() -> AAEDeviceType.OUTDOOR_CONTACT
            serialNumber.isShockSensor() -> AAEDeviceType.BREAK_IN_SENSOR
            serialNumber.isKeypad() -> AAEDeviceType.ALARM_KEYPAD
            serialNumber.isIndoorMotionSensor() -> AAEDeviceType.ALARM_PIR_INDOOR
            serialNumber.isOutdoorMotionSensor() -> AAEDeviceType.ALARM_PIR_OUTDOOR
            serialNumber.isIndoorSiren() -> AAEDeviceType.INTERNAL_SIREN
            serialNumber.isOutdoorSiren() -> AAEDeviceType.EXTERNAL_SIREN
            serialNumber.isSmokeSensor() -> AAEDeviceType.SMOKE_SENSOR
            serialNumber.isPanicButton() -> AAEDeviceType.BUTTON
            serialNumber.startsWith(DeviceCode.BRIDGE.value) -> AAEDeviceType.BRIDGE
            serialNumber.startsWith(DeviceCode.KEYPAD.value) -> AAEDeviceType.KEYPAD
            serialNumber.startsWith(DeviceCode.CHIME.value) -> AAEDeviceType.CHIME
            serialNumber.startsWith(DeviceCode.KEYPAD.value) -> AAEDeviceType.KEYPAD
            // MATRIX_MODULE is only reachable here if its prefix is not already claimed by an
            // earlier branch.
            serialNumber.startsWith(DeviceCode.MATRIX_MODULE.value) -> AAEDeviceType.MATRIX_MODULE
            serialNumber.startsWith(DeviceCode.DOORBELL.value) ||
                    serialNumber.startsWith(DeviceCode.EAGLE_INDOOR.value) ||
                    serialNumber.startsWith(DeviceCode.EAGLE_OUTDOOR.value) ||
                    serialNumber.startsWith(DeviceCode.EAGLE_DOORBELL.value)
                -> AAEDeviceType.DOORBELL
            else -> null
        }
        // If no branch matched, the caller gets a Failure carrying an IllegalArgumentException
        // instead of a null.
        return deviceType?.let { AuResult.Success(it) }
            ?: AuResult.Failure(IllegalArgumentException("Invalid Setup Device"))
    }

    /**
     * Server string of the device type for the given serial number.
     */
    fun getDeviceType(serialNumber: String?): String? =
        serialNumber?.let {
            // A null serial returns null without any checks. Lock-family serials are tested first,
            // so a serial that fits both the lock and alarm groups is reported as a lock.
            if (isEntryFromLockSetup(it)) {
                AAEDeviceType.toServerString(AAEDeviceType.LOCK)
            } else if (isEntryFromAlarmDevicesSetup(it)) {
                // Every alarm device, not only the hub, is reported with the hub's server string.
                AAEDeviceType.toServerString(AAEDeviceType.ALARM_HUB) ?: INVALID_AUGUST_DEVICE_TYPE
            } else {
                // Of the window actuator prefixes, only the hub is mapped here. Actuator and
                // remote serials fall through to INVALID_AUGUST_DEVICE_TYPE.
                when {
                    serialNumber.startsWith(DeviceCode.BRIDGE.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.BRIDGE)
                    }
                    serialNumber.startsWith(DeviceCode.KEYPAD.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.KEYPAD)
                    }
                    serialNumber.startsWith(DeviceCode.CHIME.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.CHIME)
                    }
                    serialNumber.startsWith(DeviceCode.KEYPAD.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.KEYPAD)
                    }
                    serialNumber.startsWith(DeviceCode.MATRIX_MODULE.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.MATRIX_MODULE)
                    }
                    serialNumber.startsWith(DeviceCode.DOORBELL.value) ||
                        serialNumber.startsWith(DeviceCode.EAGLE_INDOOR.value) ||
                        serialNumber.startsWith(DeviceCode.EAGLE_OUTDOOR.value) ||
                        serialNumber.startsWith(DeviceCode.EAGLE_DOORBELL.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.DOORBELL)
                    }
                    serialNumber.startsWith(DeviceCode.WINDOW_ACTUATOR_HUB.value) -> {
                        AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB)
                    }
                    else -> {
                        INVALID_AUGUST_DEVICE_TYPE
                    }
                } ?: INVALID_AUGUST_DEVICE_TYPE
            }
        }

    /**
     * JvmStatic lets Java callers invoke these as static methods on the object.
     */
    @JvmStatic
    fun isAValidBarcode(serialNo: String, deviceType: AAEDeviceType?):Boolean {
         // With no expected type, only the format is checked. With a type, the serial's prefix
         // must also map to exactly that type. Because && short-circuits, getAugDeviceType is only
         // called for serials that pass the format check.
         if (deviceType != null) {
                return isAValidBarcode(serialNo) && deviceType == getAugDeviceType(serialNo).valueOrNull();
        } else {
        return isAValidBarcode(serialNo)
         }
    }

    // Checks the serial number against the device type letter pattern and the legacy pattern
    @JvmStatic
    fun isAValidBarcode(serialNo: String): Boolean {
        // A blank serial is rejected before the regexes run.
        if (serialNo.isBlank()) { return false }
        // Check Matcher
        val matcher: Matcher = getSerialPattern().matcher(serialNo)
        // Both matchers use matches(), so each pattern has to cover the entire serial, not just a
        // prefix.
        val legacyMatcher: Matcher = getLegacySerialPattern().matcher(serialNo)
        // serial number must match one pattern and NOT the other (ie. can't be both)
        return matcher.matches() && !legacyMatcher.matches()
    }

    /**
     * This method takes the raw value from the barcode produced by the barcode scan library
     * and transforms it into the serial number we care about.
     *
     */
    @JvmStatic
    fun decodeBarcodeValue(codeValue: String): String {
        // Remove all spaces
        var codeValue = codeValue.replace(" ", "")

        // Checking if the barcode is a matter barcode
        if (SerialNumberMatterUtil.isMatterBarcode(codeValue)) return SerialNumberMatterUtil.decodeMatterBarcode(codeValue)

        // It's not a matter barcode, check for an old serial number
        val startIndex = codeValue.substringBefore("$").indexOf("AUG:")
        // Strip $ sign if it's here
        val semicolonIndex = codeValue.indexOf("$")
        // The "AUG:" position is looked up in the part before "$", so it indexes the string as it
        // is after the cut. For example, "AUG: L1234 56789$xyz" becomes "AUG:L123456789$xyz" after
        // removing spaces, then "AUG:L123456789" after the cut.
        if (semicolonIndex != -1) {
            // Everything from the first "$" onward is dropped. For example, "L123456789$abc" with
            // no "AUG:" becomes "L123456789".
            codeValue = codeValue.substring(0, semicolonIndex)
        }
        // Skips the cut when nothing is left or no "AUG:" was found. The + 4 steps past the four
        // characters of "AUG:".
        if (!TextUtils.isEmpty(codeValue) && startIndex > -1) {
            // Copy only the serial number itself
            codeValue = codeValue.substring(startIndex + 4)
        }
        // The result is not validated here; callers pass it to isAValidBarcode.
        return codeValue
    }

    /**
     * Wraps the serial in a CapabilitiesInput and forwards it with the event type to
     * PandoraSetupFlowMetrics.
     */
    fun logPandoraQRCodeKibanaMetrics(eventType: PandoraSetupEventType, serialNumber: String) {
        PandoraSetupFlowMetrics.pandoraSetupFlowMetrics(eventType, CapabilitiesInput(serialNumber = serialNumber))
    }

    /**
     * Finishes the activity with the validated serial number as result.
     */
    fun returnSerialNumberAndFinish(activity: Activity, serialNumber: String) {
        // setResult is called before finish so the caller receives the serial together with
        // RESULT_OK.
        activity.setResult(
            ResultCode.SERIAL_NUMBER_VALIDATED.code,
            Intent().apply { putExtra(EXTRA_SERIAL_NUMBER, serialNumber) })
        activity.finish()
    }

    /**
     * Same as returnSerialNumberAndFinish, but it also puts the setup resources under
     * EXTRA_SETUP_RESOURCES_IDENTIFIER. The response may be null.
     */
    fun returnSerialAndSetupResourcesAndFinish(activity: Activity, serialNumber: String, setupResourcesResponse: SetupResourcesResponse?) {
        activity.setResult(
            ResultCode.SERIAL_NUMBER_VALIDATED.code,
            Intent().apply {
                putExtra(EXTRA_SERIAL_NUMBER, serialNumber)
                putExtra(EXTRA_SETUP_RESOURCES_IDENTIFIER, setupResourcesResponse)
            })
        activity.finish()
    }

    /**
     * Sends RESULT_CANCELED with no data, which is the same code Android uses when a user backs
     * out.
     */
    fun returnSerialNumberNotCollectedAndFinish(activity: Activity) {
        activity.setResult(ResultCode.SERIAL_NUMBER_NOT_COLLECTED.code)
        activity.finish()
    }

    /**
     * Uses one of the custom codes at RESULT_CANCELED + 1 and above, so the caller can tell this
     * case apart from a plain cancel.
     */
    fun returnSerialNumberCollectionCanceledAndFinish(activity: Activity) {
        activity.setResult(ResultCode.SERIAL_NUMBER_COLLECTION_CANCELED.code)
        activity.finish()
    }

    /**
     * Result code RESULT_CANCELED + 2, with no intent data.
     */
    fun returnDeviceNotSelectedAndFinish(activity: Activity) {
        activity.setResult(ResultCode.DEVICE_NOT_SELECTED.code)
        activity.finish()
    }

    /**
     * Result code RESULT_CANCELED + 3, with no intent data.
     */
    fun returnDeviceSelectionCanceledAndFinish(activity: Activity) {
        activity.setResult(ResultCode.DEVICE_NOT_SELECTED_CANCELED.code)
        activity.finish()
    }

    /**
     * Result code RESULT_CANCELED + 4. Like the other helpers, it finishes the activity right
     * after setting the result.
     */
    fun returnDeviceSelectionQuit(activity: Activity) {
        activity.setResult(ResultCode.DEVICE_NOT_SELECTED_QUIT.code)
        activity.finish()
    }

    /**
     * Pure prefix check; getAugDeviceType does not consult it.
     */
    fun String.isPandoraKeypad(): Boolean =
        startsWith(DeviceCode.PANDORA_KEYPAD.value)

    /**
     * Pure prefix check; getAugDeviceType does not consult it.
     */
    fun String.isMercuryKeypad(): Boolean =
        startsWith(DeviceCode.MERCURY_KEYPAD.value)

    /**
     * True if the serial starts with any of the eight lock-family prefixes. Both getAugDeviceType
     * and getDeviceType test it ahead of the alarm devices.
     */
    @JvmStatic
    fun isEntryFromLockSetup(serialNum: String): Boolean =
        serialNum.startsWith(DeviceCode.LOCK.value)
            || serialNum.startsWith(DeviceCode.SUPPORTED_MODULE.value)
            || serialNum.startsWith(DeviceCode.CABINATE_LOCK.value)
            || serialNum.startsWith(DeviceCode.DELIVERY_BOX.value)
            || serialNum.startsWith(DeviceCode.SMART_SAFE.value)
            || serialNum.startsWith(DeviceCode.SAHARA.value)
            || serialNum.startsWith(DeviceCode.KALAHARI.value)
            || serialNum.startsWith(DeviceCode.DOOR_POSITION_SENSOR.value)

    /**
     * True for every lock-family serial, plus those with the KEYPAD or MATRIX_MODULE prefixes.
     */
    fun supportsSerialNumberValidation(serialNumber: String): Boolean =
        isEntryFromLockSetup(serialNumber)
            || serialNumber.startsWith(DeviceCode.KEYPAD.value)
            || serialNumber.startsWith(DeviceCode.MATRIX_MODULE.value)

    /**
     * Same prefix test as the MATRIX_MODULE branch in the two mappers.
     */
    fun supportsMatrixModule(serialNumber: String): Boolean =
        serialNumber.startsWith(DeviceCode.MATRIX_MODULE.value)

    /**
     * Two prefix forms are accepted, but the universal id has to match the whole string exactly.
     */
    fun String.isIndoorContact(): Boolean =
        startsWith(DeviceCode.INDOOR_CONTACT.value)
            || startsWith(DeviceCode.INDOOR_CONTACT_V2.value)
            || this == UniversalDeviceId.ALARM_CONTACT_INDOOR.value

    fun String.isOutdoorContact(): Boolean =
        startsWith(DeviceCode.OUTDOOR_CONTACT.value)
            || startsWith(DeviceCode.OUTDOOR_CONTACT_V2.value)
            || this == UniversalDeviceId.ALARM_CONTACT_OUTDOOR.value

    /**
     * getAugDeviceType maps a true result to BREAK_IN_SENSOR.
     */
    fun String.isShockSensor(): Boolean =
        startsWith(DeviceCode.SHOCK.value)
            || startsWith(DeviceCode.SHOCK_V2.value)
            || this == UniversalDeviceId.ALARM_SHOCK_SENSOR.value

    fun String.isKeyfob(): Boolean =
        startsWith(DeviceCode.KEYFOB.value)
            || startsWith(DeviceCode.KEYFOB_V2.value)
            || this == UniversalDeviceId.ALARM_KEYFOB.value

    /**
     * This is the alarm keypad, which is separate from the plain KEYPAD prefix. getAugDeviceType
     * tests it first, so a match becomes ALARM_KEYPAD.
     */
    fun String.isKeypad(): Boolean =
        startsWith(DeviceCode.KEYPAD_ALARM.value)
            || startsWith(DeviceCode.KEYPAD_ALARM_V2.value)
            || this == UniversalDeviceId.ALARM_KEYPAD.value

    /**
     * getAugDeviceType and isEntryFromAlarmDevicesSetup do not call this. Its prefix half also
     * appears in isEntryFromLockSetup.
     */
    fun String.isDoorPositionSensor(): Boolean =
        startsWith(DeviceCode.DOOR_POSITION_SENSOR.value)
            || this == UniversalDeviceId.RABJERG.value

    /**
     * getAugDeviceType maps a true result to ALARM_PIR_OUTDOOR.
     */
    fun String.isOutdoorMotionSensor(): Boolean =
        startsWith(DeviceCode.OUTDOOR_PIR_SENSOR.value)
            || startsWith(DeviceCode.OUTDOOR_PIR_SENSOR_V2.value)
            || this == UniversalDeviceId.ALARM_PIR_OUTDOOR.value

    /**
     * getAugDeviceType maps a true result to EXTERNAL_SIREN.
     */
    fun String.isOutdoorSiren(): Boolean =
        startsWith(DeviceCode.EXTERNAL_SIREN.value)
            || startsWith(DeviceCode.EXTERNAL_SIREN_V2.value)
            || this == UniversalDeviceId.ALARM_SIREN_OUTDOOR.value

    /**
     * getAugDeviceType maps a true result to ALARM_PIR_INDOOR.
     */
    fun String.isIndoorMotionSensor(): Boolean =
        startsWith(DeviceCode.INDOOR_PIR_SENSOR.value)
            || startsWith(DeviceCode.INDOOR_PIR_SENSOR_V2.value)
            || this == UniversalDeviceId.ALARM_PIR_INDOOR.value

    /**
     * getAugDeviceType maps a true result to INTERNAL_SIREN.
     */
    fun String.isIndoorSiren(): Boolean =
        startsWith(DeviceCode.INTERNAL_SIREN.value)
            || startsWith(DeviceCode.INTERNAL_SIREN_V2.value)
            || this == UniversalDeviceId.ALARM_SIREN_INDOOR.value

    fun String.isSmokeSensor(): Boolean =
        startsWith(DeviceCode.SMOKE_SENSOR.value)
            || startsWith(DeviceCode.SMOKE_SENSOR_V2.value)
            || this == UniversalDeviceId.ALARM_SMOKE_SENSOR.value

    /**
     * getAugDeviceType maps a true result to BUTTON.
     */
    fun String.isPanicButton(): Boolean =
        startsWith(DeviceCode.PANIC_BUTTON.value)
            || startsWith(DeviceCode.PANIC_BUTTON_V2.value)
            || this == UniversalDeviceId.ALARM_RF_BUTTON.value

    // Whether the device type of this serial number is one of the given types
    fun String.isMatchDeviceTypes(deviceTypes: List<AAEDeviceType>): Boolean {
        // The type comes from the same ordered prefix checks as getAugDeviceType, so a serial that
        // fits several prefixes is compared using the first type it matches.
        val deviceType = getAugDeviceType(this).valueOrNull()
        // The result is false when no type could be derived, and also when the list is empty.
        return deviceType?.let { deviceTypes.contains(it) } ?: false
    }

    /**
     * Whether the serial number belongs to the alarm hub or one of the alarm devices.
     */
    @JvmStatic
    fun isEntryFromAlarmDevicesSetup(serialNumber: String): Boolean {
        // The hub prefix or any of the eleven alarm predicates above. getDeviceType uses this to
        // report all of these serials with the hub's server string.
        return serialNumber.startsWith(DeviceCode.ALARM_HUB.value)
            || serialNumber.isIndoorContact()
            || serialNumber.isOutdoorContact()
            || serialNumber.isShockSensor()
            || serialNumber.isKeyfob()
            || serialNumber.isKeypad()
            || serialNumber.isIndoorMotionSensor()
            || serialNumber.isOutdoorMotionSensor()
            || serialNumber.isIndoorSiren()
            || serialNumber.isOutdoorSiren()
            || serialNumber.isSmokeSensor()
            || serialNumber.isPanicButton()
    }

    /**
     * Prefix check against M4_MODULE_PREFIX, defined at the end of the object.
     */
    fun String.isM4Module(): Boolean =
        startsWith(M4_MODULE_PREFIX)

    /**
     * Codes that the return helpers pass to setResult and that callers compare against in their
     * result handling.
     */
    enum class ResultCode(val code: Int) {
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so the remaining entries take the codes 0
        // through 4 in declaration order.
        SERIAL_NUMBER_VALIDATED(Activity.RESULT_OK),
        SERIAL_NUMBER_NOT_COLLECTED(Activity.RESULT_CANCELED),
        SERIAL_NUMBER_COLLECTION_CANCELED(Activity.RESULT_CANCELED + 1),
        DEVICE_NOT_SELECTED(Activity.RESULT_CANCELED + 2),
        DEVICE_NOT_SELECTED_CANCELED(Activity.RESULT_CANCELED + 3),
        DEVICE_NOT_SELECTED_QUIT(Activity.RESULT_CANCELED + 4)
    }

    /**
     * Prefix used only by isM4Module.
     */
    const val M4_MODULE_PREFIX = "M4"
    /**
     * Intent extra key.
     */
    const val EXTRA_BUNDLE = "Bundle"
}
