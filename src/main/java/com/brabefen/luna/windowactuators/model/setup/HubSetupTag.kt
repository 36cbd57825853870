/*
 * String tags for hub registration, no device found, hub check and network info sending.
 */
package com.brabefen.luna.windowactuators.model.setup

object HubSetupTag {
    const val HUB_REGISTER = "hub_register"
    const val NO_DEVICE_FOUND = "no_device_found"
    const val CHECK_HUB = "check_hub"
    const val SEND_NETWORK_INFO = "send_network_info"
}
