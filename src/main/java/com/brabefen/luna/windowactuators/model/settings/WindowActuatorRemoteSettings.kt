/*
 * Models one remote's settings as a mutable data class that can be built in two ways: mapped from
 * a settings response, or as a blank default. Both constructors fix the device type to a window
 * actuator remote and leave the nullable details as they are or set them to null.
 */
package com.brabefen.luna.windowactuators.model.settings

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.RemoteSettingGroupInfo
import com.brabefen.luna.windowactuators.model.WindowActuatorBatteryInfo
import com.brabefen.luna.windowactuators.model.WindowActuatorFirmware
import com.brabefen.luna.windowactuators.model.WindowActuatorSettingsResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorStatus
import com.brabefen.luna.windowactuators.model.WindowActuatorWiFiInfo

/**
 * The fields are vars, so callers can edit them in place, but the groups list reference is a val.
 */
data class WindowActuatorRemoteSettings(
    var remoteId: String,
    var remoteName: String,
    var batteryInfo: WindowActuatorBatteryInfo?,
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
    val groups: List<RemoteSettingGroupInfo>
) {
    /**
     * Missing ids, the name and product fields become empty strings, and a missing status becomes
     * WindowActuatorStatus(""). The name is unescaped only when present, so a null name gives "".
     */
    constructor(info: WindowActuatorSettingsResponse) : this(
        info.remoteId ?: "",
        info.remoteName?.unescape() ?: "",
        info.batteryInfo,
        info.systemId,
        info.serialNumber,
        info.location,
        info.status ?: WindowActuatorStatus(""),
        info.currentFirmware,
        info.productId ?: "",
        info.productTypeId ?: "",
        AAEDeviceType.WINDOW_ACTUATOR_REMOTE,
        info.wifiInfo,
        info.zigbeeMacAddress,
        info.moduleId,
        info.groups,
    )

    /**
     * Gives a blank instance whose groups hold three placeholder entries, each with an empty
     * string and null.
     */
    constructor() : this(
        remoteId = "",
        remoteName = "",
        batteryInfo = null,
        systemId = "",
        serialNumber = "",
        location = null,
        status = WindowActuatorStatus(""),
        currentFirmware = null,
        productId = "",
        productTypeId = "",
        aaeDeviceType = AAEDeviceType.WINDOW_ACTUATOR_REMOTE,
        wifiInfo = null,
        zigbeeMacAddress = null,
        moduleId = null,
        groups = listOf(
            RemoteSettingGroupInfo("", null),
            RemoteSettingGroupInfo("", null),
            RemoteSettingGroupInfo("", null)
        )
    )
}
