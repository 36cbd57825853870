/*
 * Snapshot of the bridge register screen: connection status, the connected device and its info,
 * quit-dialog visibility and any error. All fields start empty or false.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo

data class BridgeSetupRegisterUiState(
    val isConnected: Boolean = false,
    val connectedDevice: ConnectedDevice? = null,
    val deviceInfo: DeviceInfo? = null,
    val isShowQuitConfirmation: Boolean = false,
    val error: BridgeSetupRegisterError? = null
)
