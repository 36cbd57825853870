/*
 * Sealed set of singleton errors for hub settings work. Each one has no message or cause, so
 * callers can tell them apart only by type.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.model

sealed class HubSettingException: Exception() {
    object NetworkError : HubSettingException()
    object BleDeviceConnectFailed: HubSettingException()
    object BleDeviceDisconnectFailed: HubSettingException()
    object FetchConnectedDevicesFailedException: HubSettingException()
    object OtherError: HubSettingException()
    object SystemIdIsNullException: HubSettingException()
}
