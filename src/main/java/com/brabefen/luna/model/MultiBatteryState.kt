/*
 * Lists the battery states a lock can report, where Gson maps each constant to and from its
 * lowercase, underscore-separated JSON name, such as "lock_battery_state_low".
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

enum class MultiBatteryState {
    @SerializedName("lock_battery_state_high")
    LOCK_BATTERY_STATE_HIGH,
    @SerializedName("lock_battery_state_medium")
    LOCK_BATTERY_STATE_MEDIUM,
    @SerializedName("lock_battery_state_low")
    LOCK_BATTERY_STATE_LOW,
    @SerializedName("lock_battery_state_critical")
    LOCK_BATTERY_STATE_CRITICAL,
    @SerializedName("lock_battery_state_unknown")
    LOCK_BATTERY_STATE_UNKNOWN
}
