/*
 * Holds the Pandora keypad settings state: feature toggles, notification flags, device details,
 * battery text and dialog string resources.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.model

import com.brabefen.luna.R
import com.brabefen.luna.commons.ResOrString

/**
 * Every field is a var, so an instance can be changed in place, and equals and copy cover all
 * fields. The Alexa and Google Assistant flags default to null rather than false, and both dialog
 * string ids start as R.string.loading.
 */
data class PandoraSettingsState(
    var isMotionSensorEnabled: Boolean = false,
    var showWakeupSensor: Boolean = false,
    var isPowerSavingModeEnabled: Boolean = false,
    var isDoorbellEnabled: Boolean = false,
    var isAdaptiveBrightnessEnabled: Boolean = false,
    var isKeypadSoundEnabled: Boolean = false,
    var isDoorbellNotificationEnabled: Boolean = false,
    var isOneTouchLockNotificationEnabled: Boolean = false,
    var isAlexaNotificationEnabled: Boolean? = null,
    var isGoogleAssistantNotificationEnabled: Boolean? = null,
    var isOneTouchLockEnabled: Boolean = false,
    var isKeypadUnlockEnabled: Boolean = false,
    var serialNumber: String = "",
    var firmwareVersion: String = "",
    var batteryLevel: ResOrString = ResOrString(""),
    var dialogContentStringId: Int = R.string.loading,
    var wifiRequiredDialogContentStringId: Int = R.string.loading,
    var isOneTouchLockSupported: Boolean = false,
    var isLockRemoteConnected: Boolean = false,
    var isOutdoorCameraAvailable: Boolean = false
)
