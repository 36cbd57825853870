/*
 * Tags a connected device as one of two kinds, VENUS or LOCK.
 */
package com.brabefen.luna.wifi.setup.model

enum class ConnectedDeviceType {
    VENUS,
    LOCK
}
