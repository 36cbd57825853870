/*
 * Models a device seen during setup as an immutable sealed pair of variants: WifiLocalWifiRemote
 * and BleLocalWifiRemote, both WifiRemote. Each update method returns a changed copy and leaves
 * the receiver untouched, so callers must keep the result. The when blocks cover every sealed
 * variant, so adding a variant forces each update method to handle it.
 */
package com.brabefen.luna.wifi.setup.model.impl

import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.intf.ConnectedDeviceIntf
import com.brabefen.luna.wifi.setup.model.intf.device.BleLocal
import com.brabefen.luna.wifi.setup.model.intf.device.WifiLocal
import com.brabefen.luna.wifi.setup.model.intf.device.WifiRemote
import kotlinx.android.parcel.Parcelize

sealed class ConnectedDevice : ConnectedDeviceIntf {
    fun updateAssociatedLockId(lockId: String?): ConnectedDevice =
        when (this) {
            is WifiLocalWifiRemote -> copy(associatedLockId = lockId)
            is BleLocalWifiRemote -> copy(associatedLockId = lockId)
        }

    fun updateBridgeId(bridgeId: String?): ConnectedDevice =
        when (this) {
            is WifiLocalWifiRemote -> copy(bridgeId = bridgeId)
            is BleLocalWifiRemote -> copy(bridgeId = bridgeId)
        }

    /**
     * The argument is stored in id, and bridgeId keeps its old value.
     */
    fun updateId(bridgeId: String?): ConnectedDevice =
        when (this) {
            is WifiLocalWifiRemote -> copy(id = bridgeId)
            is BleLocalWifiRemote -> copy(id = bridgeId)
        }

    /**
     * Adds ssid and bssid for the local Wi-Fi link, which the BLE variant lacks.
     */
    @Parcelize
    data class WifiLocalWifiRemote(
        override val serialNumber: String,
        override val id: String?,
        override val bridgeId: String?,
        override val associatedLockId: String?,
        override val type: ConnectedDeviceType,
        override val ssid: String,
        override val bssid: String
    ) : ConnectedDevice(), WifiLocal, WifiRemote

    @Parcelize
    data class BleLocalWifiRemote(
        override val serialNumber: String,
        override val id: String?,
        override val bridgeId: String?,
        override val associatedLockId: String?,
        override val type: ConnectedDeviceType
    ) : ConnectedDevice(), BleLocal, WifiRemote
}
