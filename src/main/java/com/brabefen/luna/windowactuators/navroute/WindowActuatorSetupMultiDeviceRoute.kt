/*
 * Eleven constants; values() returns them in this order, MULTI_DEVICE_HUB_CHECK at ordinal 0 and
 * DEVICE_REGISTER_FAILURE_LIST at 10.
 */
package com.brabefen.luna.windowactuators.navroute

enum class WindowActuatorSetupMultiDeviceRoute {
    MULTI_DEVICE_HUB_CHECK,
    GUIDE_HUB_SETUP,
    CHOOSE_HUB,
    MULTI_DEVICE_INTRO,
    MULTI_DEVICE_NO_DEVICE,
    MULTI_DEVICE_DEVICE_CHECK,
    CHOOSE_DEVICE,
    DEVICE_REGISTER,
    DEVICE_REGISTER_FINISH,
    DEVICE_REGISTER_FAILURE,
    DEVICE_REGISTER_FAILURE_LIST
}
