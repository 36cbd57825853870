/*
 * Lists the device picker's navigation destinations, each constant holding its route string. The
 * companion object holds the key name used for a universal device id.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

internal enum class DevicePickerRoutes(val route: String) {
    DEVICE_PICKER_SELECT_BRAND_ROUTE("select_brand"),
    DEVICE_PICKER_SELECT_DEVICE_ROUTE("select_device"),
    DEVICE_PICKER_SELECT_MODEL_ROUTE("select_route"),
    DEVICE_PICKER_NO_NETWORK_ERROR_ROUTE("error_no_network"),
    DEVICE_PICKER_LOADING_ROUTE("device_picker_loading"),
    DEVICE_PICKER_DEVICE_FOUND_ROUTE("device_found"),
    ;

    companion object Paths {
        const val UNIVERSAL_DEVICE_ID_KEY = "universalDeviceIdKey"
    }
}
