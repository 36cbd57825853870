/*
 * Describes a keypad's configurable options as one Gson-mapped object, mixing on/off flags with
 * numeric levels such as wake-up distance, brightness and speaker volume. Every field is nullable
 * and mutable, so an instance can hold any subset of settings.
 */
package com.brabefen.luna.settings.keypad.model

import com.google.gson.annotations.SerializedName

/**
 * Three properties differ from their JSON keys: enableOneTouchLock is oneTouchLock,
 * enableKeypadUnlock is enableKeypad, isOneTouchLockNotificationEnabled is
 * oneTouchLockNotification. Null means the value is absent.
 */
data class KeypadSettings(
        @SerializedName("powerSavingMode")
        var powerSavingMode: Boolean? = null,
        @SerializedName("enableDoorbell")
        var enableDoorbell: Boolean? = null,
        @SerializedName("enableMotionSensor")
        var enableMotionSensor: Boolean? = null,
        @SerializedName("enableNightMode")
        var enableNightMode: Boolean? = null,
        @SerializedName("wakeupDistance")
        var wakeupDistance: Int? = null,
        @SerializedName("keypadBrightness")
        var keypadBrightness: Int? = null,
        @SerializedName("oneTouchLock")
        var enableOneTouchLock: Boolean? = null,
        @SerializedName("enableKeypad")
        var enableKeypadUnlock: Boolean? = null,
        @SerializedName("speakerVolume")
        var speakerVolume: Int? = null,
        @SerializedName("doorbellNotification")
        var doorbellNotification: Boolean? = null,
        @SerializedName("oneTouchLockNotification")
        var isOneTouchLockNotificationEnabled: Boolean? = null,
        @SerializedName("alexaDoorbellNotification")
        var alexaDoorbellNotification: Boolean? = null,
        @SerializedName("googleAssistantDoorbellNotification")
        var googleAssistantDoorbellNotification: Boolean? = null
)
