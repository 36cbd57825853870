/*
 * Two route keys: the remote list, then one shared connecting-and-success step.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.navroute

enum class LockConnectToRemoteDeviceRoute {
    REMOTE_LIST,
    CONNECTING_AND_SUCCESS
}
