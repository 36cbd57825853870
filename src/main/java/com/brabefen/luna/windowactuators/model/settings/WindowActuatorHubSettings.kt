/*
 * Holds a window actuator hub's settings as mutable fields, and every field has a default, so an
 * empty instance can be built. The secondary constructor fills these fields from a
 * WindowActuatorSettingsResponse. Where the response has null values, it puts in empty strings or
 * an empty status instead. isOnline reads whatever status was last assigned.
 */
package com.brabefen.luna.windowactuators.model.settings

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.WaHubCapabilitiesResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorFirmware
import com.brabefen.luna.windowactuators.model.WindowActuatorSettingsResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorStatus
import com.brabefen.luna.windowactuators.model.WindowActuatorWiFiInfo

data class WindowActuatorHubSettings(
    var hubId: String = "",
    var hubName: String = "",
    var systemId: String = "",
    var serialNumber: String = "",
    var location: UniversalDeviceLocation? = null,
    var status: WindowActuatorStatus = WindowActuatorStatus(""),
    var currentFirmware: WindowActuatorFirmware? = null,
    var hubCapabilities: WaHubCapabilitiesResponse? = null,
    var productId: String = "",
    var productTypeId: String = "",
    var aaeDeviceType: AAEDeviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB,
    var wifiInfo: WindowActuatorWiFiInfo? = null,
    var zigbeeMacAddress: String? = null,
    var moduleId: String? = null,
    var wifiStaMacAddress: String? = null,
    var wifiApMacAddress: String? = null
) {
    companion object {
        private const val ONLINE = "online"
    }

    constructor(info: WindowActuatorSettingsResponse) : this(
        hubId = info.hubId ?: "",
        hubName = info.hubName?.let { it.unescape() } ?: "",
        systemId = info.systemId,
        serialNumber = info.serialNumber,
        location = info.location,
        status = info.status ?: WindowActuatorStatus(""),
        currentFirmware = info.currentFirmware,
        hubCapabilities = info.hubCapabilities,
        productId = info.productId ?: "",
        productTypeId = info.productTypeId ?: "",
        aaeDeviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB,
        wifiInfo = info.wifiInfo,
        zigbeeMacAddress = info.zigbeeMacAddress,
        moduleId = info.moduleId,
        wifiStaMacAddress = info.wifiStaMacAddress,
        wifiApMacAddress = info.wifiApMacAddress
    )

    /**
     * The check is exact and case-sensitive. For example, "Online" or the default empty status
     * both return false.
     */
    fun isOnline(): Boolean {
        return ONLINE == status.current
    }

}
