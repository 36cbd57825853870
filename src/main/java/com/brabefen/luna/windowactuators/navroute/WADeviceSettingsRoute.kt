/*
 * Eleven constants; renaming one changes the exact string name returns and valueOf accepts.
 */
package com.brabefen.luna.windowactuators.navroute

enum class WADeviceSettingsRoute {
    DEVICE_SETTINGS,
    DEVICE_LOCATION,
    CREATE_CUSTOM_LOCATION,
    HUB_SETTINGS,
    REMOTE_SETTINGS,
    WA_SETTINGS,
    DEVICE_NAME_SETTINGS,
    FACTORY_RESET,
    DISCONNECT_DEVICE,
    NETWORK_SETTINGS,
    FIRMWARE_VERSION,
}
