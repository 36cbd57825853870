/*
 * Sealed set of singleton errors for linking a lock to a remote device: network, missing lock,
 * missing house or other.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.model

sealed class LockConnectToRemoteDeviceException: Exception() {
    object NetworkError : LockConnectToRemoteDeviceException()
    object OtherError: LockConnectToRemoteDeviceException()
    object NotFoundLockException: LockConnectToRemoteDeviceException()
    object NotFoundHouseException: LockConnectToRemoteDeviceException()
}
