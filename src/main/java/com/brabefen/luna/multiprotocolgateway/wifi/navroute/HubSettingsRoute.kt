/*
 * Route keys for hub settings screens, from device lists to connecting, success, and Zigbee detail
 * and reset.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.navroute

enum class HubSettingsRoute {
    HUB_CONNECTED_DEVICE_LIST,
    HUB_CONNECTED_DEVICE_DETAIL,
    HUB_DISCONNECT_DEVICE,
    HUB_UNCONNECTED_DEVICE_LIST,
    HUB_CONNECTING,
    HUB_CONNECTING_SUCCESS,

    HUB_CONNECTED_ZIGBEE_DEVICE_DETAIL,
    HUB_RESET_ZIGBEE_DEVICE,
}
