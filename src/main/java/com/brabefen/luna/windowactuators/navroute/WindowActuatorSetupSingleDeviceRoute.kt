/*
 * Ten constants with ordinals 0 to 9 in listed order; renaming one changes its valueOf key.
 */
package com.brabefen.luna.windowactuators.navroute

enum class WindowActuatorSetupSingleDeviceRoute {
    SINGLE_DEVICE_HUB_CHECK,
    GUIDE_DEVICE_SETUP,
    GUIDE_HUB_SETUP,
    CHOOSE_HUB,
    SINGLE_DEVICE_INTRO,
    CHOOSE_LOCATION,
    DEVICE_NAME,
    DEVICE_REGISTER,
    DEVICE_REGISTER_FINISH,
    DEVICE_REGISTER_FAILURE
}
