/*
 * Defines fixed string tags, one for each window-actuator settings request, covering device and
 * remote lists, names and locations, hub and per-device settings, resets and notifications.
 */
package com.brabefen.luna.windowactuators.model.settings

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object WASettingsTag {
    /**
     * These are compile-time constants, so callers get the value inlined and must be recompiled if
     * a value changes.
     */
    const val GET_WA_DEVICES = "get_wa_devices"
    const val GET_REMOTE_LIST = "get_remote_list"
    const val SET_DEVICE_NAME = "set_device_name"
    const val GET_DEVICE_LOCATIONS = "get_device_locations"
    const val SAVE_DEVICE_LOCATION = "save_device_location"
    const val SET_CUSTOM_DEVICE_LOCATION = "set_custom_device_location"
    const val GET_HUB_INFO = "get_hub_info"
    const val FACTORY_RESET = "factory_reset"
    const val DISCONNECT_DEVICE_RESET = "disconnect_device_reset"
    const val GET_WINDOW_ACTUATOR_HUB_SETTINGS = "get_window_actuator_hub_settings"
    const val GET_WINDOW_ACTUATOR_REMOTE_SETTINGS = "get_window_actuator_remote_settings"
    const val GET_WINDOW_ACTUATOR_ACTUATOR_SETTINGS = "get_window_actuator_actuator_settings"
    /**
     * The read and write notification tags differ, so the two requests can be told apart by tag
     * alone.
     */
    const val GET_WINDOW_ACTUATOR_NOTIFICATION = "get_window_actuator_notification"
    const val SET_WINDOW_ACTUATOR_NOTIFICATION = "set_window_actuator_notification"
    const val GET_WINDOW_ACTUATOR_LIST = "get_window_actuator_list"
}
