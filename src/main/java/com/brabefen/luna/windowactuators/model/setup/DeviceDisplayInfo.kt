/*
 * Groups registrable devices by type for display, giving each group its count, serial numbers and
 * IDs in matching order.
 */
package com.brabefen.luna.windowactuators.model.setup

import com.brabefen.luna.commons.model.AAEDeviceType

data class DeviceDisplayInfo(
    val deviceType: AAEDeviceType,
    val quantity: Int = 0,
    val deviceSNs: List<String> = listOf(),
    val deviceIds: List<String> = listOf()
) {
    companion object {
        /**
         * Builds at most two entries, actuators first and then remotes; a type with no devices
         * gets no entry, so empty input gives an empty list.
         */
        fun fromRegistrableDevicesInfo(registrableDevicesInfo: RegistrableDevicesInfo) =
            mutableListOf<DeviceDisplayInfo>().apply {
                if (registrableDevicesInfo.actuators.isNotEmpty()) {
                    // Serial numbers and IDs are mapped from the same list, so index i in both
                    // refers to the same device; three actuators give quantity 3 and two lists of
                    // length 3.
                    add(
                        DeviceDisplayInfo(
                            deviceType = AAEDeviceType.WINDOW_ACTUATOR_WA,
                            quantity = registrableDevicesInfo.actuators.size,
                            deviceSNs = registrableDevicesInfo.actuators.map { it.serialNumber },
                            deviceIds = registrableDevicesInfo.actuators.map { it.actuatorId }
                        )
                    )
                }
                if (registrableDevicesInfo.remotes.isNotEmpty()) {
                    add(
                        DeviceDisplayInfo(
                            deviceType = AAEDeviceType.WINDOW_ACTUATOR_REMOTE,
                            quantity = registrableDevicesInfo.remotes.size,
                            deviceSNs = registrableDevicesInfo.remotes.map { it.serialNumber },
                            deviceIds = registrableDevicesInfo.remotes.map { it.remoteId }
                        )
                    )
                }
            }
    }
}
