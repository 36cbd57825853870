/*
 * Holds a window actuator hub's capabilities in one model. It can be built from a stored database
 * entity, from a nested device response, or as a blank default. Every path fixes deviceType to
 * WINDOW_ACTUATOR_HUB.
 */
package com.brabefen.luna.windowactuators.model

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesEntity

/**
 * serialNumber is the only var, so a value built from a response, which carries no serial number,
 * can have it assigned afterwards.
 */
data class WindowActuatorHubCapabilities(
    var serialNumber: String,
    val deviceVersion: String?,
    val deviceType: AAEDeviceType,
    val modelID: String?,
    val wifiFrequencies: List<String>,
    val standAlone: Boolean?,
    val chipPrimary: String?,
    val chipSecondary: String?,
    val chipTertiary: String?,
    val regionIndex: Int,
    val algorithmTypeSupported: List<AlgorithmType>,
    val actuatorNumberOfDevicesSupported: Int,
    val remoteNumberOfDevicesSupported: Int,
) {
    /**
     * Copies the entity field by field, except algorithm types, which are stored as strings and
     * converted one by one through AlgorithmType.fromString in list order.
     */
    constructor(info: WindowActuatorHubCapabilitiesEntity) : this(
        serialNumber = info.serialNumber,
        deviceVersion = info.deviceVersion,
        deviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB,
        modelID = info.modelID,
        wifiFrequencies = info.wifiFrequencies,
        standAlone = info.standAlone,
        chipPrimary = info.chipPrimary,
        chipSecondary = info.chipSecondary,
        chipTertiary = info.chipTertiary,
        regionIndex = info.regionIndex,
        algorithmTypeSupported = info.algorithmTypeSupported.map { algorithmTypeString ->
            AlgorithmType.fromString(algorithmTypeString)
        },
        actuatorNumberOfDevicesSupported = info.actuatorNumberOfDevicesSupported,
        remoteNumberOfDevicesSupported = info.remoteNumberOfDevicesSupported
    )

    /**
     * Flattens the nested response: a missing chipSets leaves all three chips null, and missing
     * lists or counts become empty lists or 0. For example, an absent numberOfDevicesSupported
     * gives 0 actuators and 0 remotes.
     */
    constructor(info: WindowActuatorHubCapabilitiesResponse) :
            this(
                serialNumber = "",
                deviceVersion = info.deviceVersion,
                deviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB,
                modelID = info.modelID,
                wifiFrequencies = info.wifiFrequencies ?: emptyList(),
                standAlone = info.standAlone,
                chipPrimary = info.chipSets?.primary,
                chipSecondary = info.chipSets?.secondary,
                chipTertiary = info.chipSets?.tertiary,
                regionIndex = info.uxCapabilities?.regionIndex ?: 0,
                algorithmTypeSupported = info.uxCapabilities?.algorithmTypeSupported ?: emptyList(),
                actuatorNumberOfDevicesSupported = info.numberOfDevicesSupported?.actuator ?: 0,
                remoteNumberOfDevicesSupported = info.numberOfDevicesSupported?.remote ?: 0
            )

    /**
     * Positional arguments follow declaration order; unlike the response path, standAlone defaults
     * to false rather than passing through null.
     */
    constructor() : this(
        "",
        null,
        AAEDeviceType.WINDOW_ACTUATOR_HUB,
        null,
        emptyList(),
        false,
        null,
        null,
        null,
        0,
        emptyList(),
        0,
        0
    )
}
