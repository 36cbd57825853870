package com.brabefen.luna.alarms.AlarmCmsContent

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil

/**
 * Maps a device serial number to its device type and opens the matching CMS page for the requested
 * content type.
 */
class AlarmCmsLauncher {
    companion object {
        fun launchCmsContent(
            context: Context,
            serialNumber: String,
            cmsType: CmsType,
            activityResultLauncher: ActivityResultLauncher<Intent>? = null
        ) {
            val util = SerialNumberCollectorUtil
            val deviceType: AAEDeviceType

            // Checks run top to bottom and the first match wins, so a serial accepted by two
            // predicates gets the earlier type. A serial matching none is treated as the alarm
            // hub.
            when {
                util.isKeypad(serialNumber) -> deviceType = AAEDeviceType.ALARM_KEYPAD
                util.isPanicButton(serialNumber) -> deviceType = AAEDeviceType.BUTTON
                util.isShockSensor(serialNumber) -> deviceType = AAEDeviceType.BREAK_IN_SENSOR
                util.isIndoorContact(serialNumber) -> deviceType = AAEDeviceType.INDOOR_CONTACT
                util.isKeyfob(serialNumber) -> deviceType = AAEDeviceType.KEYFOB
                util.isIndoorSiren(serialNumber) -> deviceType = AAEDeviceType.INTERNAL_SIREN
                util.isSmokeSensor(serialNumber) -> deviceType = AAEDeviceType.SMOKE_SENSOR
                util.isOutdoorContact(serialNumber) -> deviceType = AAEDeviceType.OUTDOOR_CONTACT
                util.isIndoorMotionSensor(serialNumber) -> deviceType = AAEDeviceType.ALARM_PIR_INDOOR
                util.isOutdoorMotionSensor(serialNumber) -> deviceType = AAEDeviceType.ALARM_PIR_OUTDOOR
                util.isOutdoorSiren(serialNumber) -> deviceType = AAEDeviceType.EXTERNAL_SIREN
                else -> deviceType = AAEDeviceType.ALARM_HUB // Default or fallback
            }

            startCmsActivity(context, cmsType, deviceType, activityResultLauncher)
        }
    }
}
