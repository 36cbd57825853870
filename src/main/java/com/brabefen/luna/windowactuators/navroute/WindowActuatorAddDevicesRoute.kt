/*
 * Internal single-constant enum; values() returns only ADD_DEVICE, visible within its module.
 */
package com.brabefen.luna.windowactuators.navroute

internal enum class WindowActuatorAddDevicesRoute {
    ADD_DEVICE,
}
