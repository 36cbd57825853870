/*
 * Sorts integer onboarding type codes into device families, maps them to device types, and opens a
 * serial-number help page for camera codes. The Boolean extension properties test a code against
 * fixed lists. toDeviceType translates a code through a when table. launchDeviceSetupHelpPage
 * picks a camera type from the same three camera codes before launching a web view.
 */
package com.brabefen.luna.ui.firstRun.onboarding

import android.content.Context
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.doorbell.Doorbell

// Indoor camera, outdoor camera and doorbell onboarding types
val @receiver:OnboardingType Int.isCamera: Boolean
    get() = this in listOf(
        222,
        223,
        237
    )

// Window actuator hub, actuator and remote onboarding types
val @receiver:OnboardingType Int.isWaSystem: Boolean
    get() = this in listOf(
        233,
        234,
        235
    )

/**
 * Only the single code 241 counts as the alarm hub, which keeps it apart from the 242 to 252
 * accessories accepted by isAlarmDevice.
 */
val @receiver:OnboardingType Int.isAlarmHub: Boolean
    get() = this == 241

// Alarm accessories from the indoor contact (242) to the keyfob (252)
val @receiver:OnboardingType Int.isAlarmDevice: Boolean
    get() = this in listOf(
        242,
        243,
        244,
        245,
        246,
        247,
        248,
        249,
        250,
        251,
        252,
    )

/**
 * Returns null for any code not listed. Several codes share a type: for example, 222, 223 and 237
 * all give CAMERA, and 227, 238 and 239 all give KEYPAD.
 */
fun @receiver:OnboardingType Int.toDeviceType(): AAEDeviceType? {
    return when(this) {
        241 -> AAEDeviceType.ALARM_HUB
        242 -> AAEDeviceType.INDOOR_CONTACT
        243 -> AAEDeviceType.OUTDOOR_CONTACT
        244 -> AAEDeviceType.EXTERNAL_SIREN
        245 -> AAEDeviceType.INTERNAL_SIREN
        246 -> AAEDeviceType.SMOKE_SENSOR
        247 -> AAEDeviceType.BUTTON
        248 -> AAEDeviceType.ALARM_KEYPAD
        249 -> AAEDeviceType.ALARM_PIR_INDOOR
        250 -> AAEDeviceType.ALARM_PIR_OUTDOOR
        222 -> AAEDeviceType.CAMERA
        223 -> AAEDeviceType.CAMERA
        237 -> AAEDeviceType.CAMERA
        238 -> AAEDeviceType.KEYPAD
        252 -> AAEDeviceType.KEYFOB
        229 -> AAEDeviceType.BRIDGE
        230 -> AAEDeviceType.LOCK
        227 -> AAEDeviceType.KEYPAD
        239 -> AAEDeviceType.KEYPAD
        240 -> AAEDeviceType.BRIDGE
        232 -> AAEDeviceType.BRIDGE
        236 -> AAEDeviceType.DOOR_POSITION_SENSOR
        233 -> AAEDeviceType.WINDOW_ACTUATOR_HUB
        234 -> AAEDeviceType.WINDOW_ACTUATOR_WA
        235 -> AAEDeviceType.WINDOW_ACTUATOR_REMOTE
        else -> null
    }
}

fun launchDeviceSetupHelpPage(context: Context, @OnboardingType onboardingType: Int) {
    val supportedCamera = when (onboardingType) {
        222 -> {
            Doorbell.CameraType.EagleIndoor
        }

        223 -> {
            Doorbell.CameraType.EagleOutdoor
        }

        237 -> {
            Doorbell.CameraType.EagleDoorbell
        }

        else -> null
    }
    // Only 222, 223 and 237 open the find-serial-number web page. Any other code leaves
    // supportedCamera null, and nothing is launched.
    supportedCamera?.let {
        launchWebView(context, it, WebContentType.FindSerialNumber)
    }
}
