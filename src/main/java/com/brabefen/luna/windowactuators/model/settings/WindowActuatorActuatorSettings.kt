/*
 * Holds a window actuator's settings in a mutable data class, built either from a
 * WindowActuatorSettingsResponse or as a blank record. Both constructors fix the device type to
 * WINDOW_ACTUATOR_WA, and isOnline reads the status to report connectivity.
 */
package com.brabefen.luna.windowactuators.model.settings

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.WindowActuatorFirmware
import com.brabefen.luna.windowactuators.model.WindowActuatorSettingsResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorStatus
import com.brabefen.luna.windowactuators.model.WindowActuatorWiFiInfo
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType

data class WindowActuatorActuatorSettings(
    var actuatorId: String,
    var actuatorName: String,
    var systemId: String,
    var serialNumber: String,
    var location: UniversalDeviceLocation?,
    var status: WindowActuatorStatus,
    var currentFirmware: WindowActuatorFirmware?,
    var productId: String,
    var productTypeId: String,
    var aaeDeviceType: AAEDeviceType,
    var wifiInfo: WindowActuatorWiFiInfo?,
    var zigbeeMacAddress: String?,
    var moduleId: String?,
    var currentState: WindowActuatorStatusType?,
    var operations: List<WindowActuatorStatusType>?
) {
    /**
     * A null actuatorId, actuatorName, productId or productTypeId becomes an empty string, and the
     * name is unescaped first. A missing status becomes WindowActuatorStatus(""), so isOnline is
     * false. systemId and serialNumber pass through unchanged.
     */
    constructor(info: WindowActuatorSettingsResponse) : this(
        info.actuatorId ?: "",
        info.actuatorName?.unescape() ?: "",
        info.systemId,
        info.serialNumber,
        info.location,
        info.status ?: WindowActuatorStatus(""),
        info.currentFirmware,
        info.productId ?: "",
        info.productTypeId ?: "",
        AAEDeviceType.WINDOW_ACTUATOR_WA,
        info.wifiInfo,
        info.zigbeeMacAddress,
        info.moduleId,
        info.currentState,
        info.operations
    )

    /**
     * Builds a blank record with empty strings and nulls, whose isOnline is false.
     */
    constructor(): this(
        "",
        "",
        "",
        "",
        null,
        WindowActuatorStatus(""),
        null,
        "",
        "",
        AAEDeviceType.WINDOW_ACTUATOR_WA,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * True only when status.current equals "online" exactly, so "Online" or an empty status yields
     * false.
     */
    val isOnline: Boolean
        get() = (ONLINE == status.current)

    companion object {
        private const val ONLINE = "online"
    }
}
