/*
 * Works out which kind of alarm device a serial number belongs to, then opens the CMS help page
 * for that device and the requested content type. The serial number goes through a chain of
 * SerialNumberCollectorUtil checks that picks one AAEDeviceType. That type is then passed to
 * startCmsActivity, which resolves the link and opens the web view.
 */
package com.brabefen.luna.alarms.AlarmCmsContent

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil

class AlarmCmsLauncher {
    companion object {
        fun launchCmsContent(
            context: Context,
            serialNumber: String,
            cmsType: CmsType,
            activityResultLauncher: ActivityResultLauncher<Intent>? = null
        ) {
            val util = SerialNumberCollectorUtil
            // Each branch of the when below assigns this exactly once, and the else branch covers
            // every other case, so the value is always set before use.
            val deviceType: AAEDeviceType

            // Branches are checked from top to bottom and the first match wins. A serial number
            // that passes two checks gets the type listed earlier. A serial number that passes
            // none, including an empty one, is treated as ALARM_HUB.
            with(util) { when {
                serialNumber.isKeypad() -> deviceType = AAEDeviceType.ALARM_KEYPAD
                serialNumber.isPanicButton() -> deviceType = AAEDeviceType.BUTTON
                serialNumber.isShockSensor() -> deviceType = AAEDeviceType.BREAK_IN_SENSOR
                serialNumber.isIndoorContact() -> deviceType = AAEDeviceType.INDOOR_CONTACT
                serialNumber.isKeyfob() -> deviceType = AAEDeviceType.KEYFOB
                serialNumber.isIndoorSiren() -> deviceType = AAEDeviceType.INTERNAL_SIREN
                serialNumber.isSmokeSensor() -> deviceType = AAEDeviceType.SMOKE_SENSOR
                serialNumber.isOutdoorContact() -> deviceType = AAEDeviceType.OUTDOOR_CONTACT
                serialNumber.isIndoorMotionSensor() -> deviceType = AAEDeviceType.ALARM_PIR_INDOOR
                serialNumber.isOutdoorMotionSensor() -> deviceType = AAEDeviceType.ALARM_PIR_OUTDOOR
                serialNumber.isOutdoorSiren() -> deviceType = AAEDeviceType.EXTERNAL_SIREN
                else -> deviceType = AAEDeviceType.ALARM_HUB // Default or fallback
            } }

            // A null launcher makes startCmsActivity fall back to a plain startActivity, so the
            // caller gets no result back.
            startCmsActivity(context, cmsType, deviceType, activityResultLauncher)
        }
    }
}
