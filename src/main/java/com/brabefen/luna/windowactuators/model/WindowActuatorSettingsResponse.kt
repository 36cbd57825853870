/*
 * Holds the settings of one window actuator as Gson reads them from JSON, and each @SerializedName
 * maps a JSON key to its property (for example "hubID" becomes hubId). Hub, remote, actuator,
 * product, module and network identifiers sit beside nested objects for battery, location, status,
 * firmware, hub capabilities and Wi-Fi. The remote's groups, the current state and the allowed
 * operations arrive as lists or typed status values.
 */
package com.brabefen.luna.windowactuators.model

import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.google.gson.annotations.SerializedName

/**
 * Most properties are var, so callers can overwrite them after parsing. Only actuatorId, groups,
 * currentState and operations are val, and they stay fixed once Gson fills them.
 */
data class WindowActuatorSettingsResponse(

    @SerializedName("hubID")
    var hubId: String?,

    @SerializedName("hubName")
    var hubName: String?,

    @SerializedName("wifiApMacAddress")
    var wifiApMacAddress: String?,

    @SerializedName("wifiStaMacAddress")
    var wifiStaMacAddress: String?,

    @SerializedName("remoteID")
    var remoteId: String?,

    @SerializedName("remoteName")
    var remoteName: String?,

    @SerializedName("batteryInfo")
    var batteryInfo: WindowActuatorBatteryInfo?,

    @SerializedName("groups")
    val groups: List<RemoteSettingGroupInfo>,

    @SerializedName("actuatorID")
    val actuatorId: String?,

    @SerializedName("actuatorName")
    var actuatorName: String?,

    @SerializedName("systemID")
    var systemId: String,

    @SerializedName("serialNumber")
    var serialNumber: String,

    @SerializedName("location")
    var location: UniversalDeviceLocation?,

    @SerializedName("status")
    var status: WindowActuatorStatus?,

    @SerializedName("currentFirmware")
    var currentFirmware: WindowActuatorFirmware?,

    @SerializedName("hubCapabilities")
    var hubCapabilities: WaHubCapabilitiesResponse?,

    @SerializedName("productID")
    var productId: String?,

    @SerializedName("productTypeID")
    var productTypeId: String?,

    @SerializedName("wifiInfo")
    var wifiInfo: WindowActuatorWiFiInfo?,

    @SerializedName("zigbeeMacAddress")
    var zigbeeMacAddress: String?,

    @SerializedName("moduleID")
    var moduleId: String?,

    @SerializedName("currentState")
    val currentState: WindowActuatorStatusType?,

    @SerializedName("operations")
    val operations: List<WindowActuatorStatusType>?

)
