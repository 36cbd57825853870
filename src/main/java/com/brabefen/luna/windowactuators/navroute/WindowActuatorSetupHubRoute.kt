/*
 * Fifteen constants; inserting or reordering one shifts later ordinals, and renaming changes the
 * strings name and valueOf use.
 */
package com.brabefen.luna.windowactuators.navroute

enum class WindowActuatorSetupHubRoute {
    HUB_GUIDE,
    SCAN_ERROR,
    MULTIPLE_HUBS,
    CREATE_CUSTOM_LOCATION,
    DEVICE_LOCATION,
    HUB_REGISTER_FAILURE,
    CHOOSE_HOUSE,
    CREATE_HOUSE,
    SETUP_WIFI,
    WIFI_LIST,
    INPUT_PASSWORD,
    WIFI_NAME,
    WIFI_FAILURE,
    HUB_ILLEGAL_DEVICE,
    HUB_REGISTER_FINISH
}
