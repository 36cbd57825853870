/*
 * Pairs a device with a flag that marks whether it is the owner.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.model

import com.brabefen.luna.model.AAEDevice

data class ConnectedDevice(
    val device: AAEDevice,
    val isOwner: Boolean,
)
