/*
 * Holds the state of the signal-test screen and builds its starting value from the connected
 * device's type. initState picks the first link to test, the signal type and the intro message.
 * The result, network error, quit confirmation and completion fields start as null or false.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

data class TestSignalsUiState(
    val signalBetween: TestSignalViewModel.SIGNAL_BETWEEN,
    val type: TestSignalViewModel.SIGNAL_TYPE,
    val signalTypes: List<TestSignalViewModel.SIGNAL_TYPE>,
    val message: TestSignalMessage,
    val productImageUrl: String? = null,
    val associatedLockImageUrl: String? = null,
    val result: TestSignalResult? = null,
    val isShowNetworkError: Boolean = false,
    val isShowQuitConfirmation: Boolean = false,
    val isCompleted: Boolean = false,
) {
    companion object {
        fun initState(
            connectedDevice: ConnectedDevice,
            signalTypes: List<TestSignalViewModel.SIGNAL_TYPE>
        ): TestSignalsUiState {
            // True only when signalTypes contains WIFI, and only the VENUS branch reads it: [BLE,
            // WIFI] gives INTRO_BLE_AND_WIFI, while [BLE] gives INTRO_BLE.
            val existSyncSignalTypes = signalTypes
                .contains(TestSignalViewModel.SIGNAL_TYPE.WIFI)
            // These start with the VENUS values, and the when below sets them again for each
            // listed type.
            var signalBetween = TestSignalViewModel.SIGNAL_BETWEEN.CONNECT_LOCK
            var type = TestSignalViewModel.SIGNAL_TYPE.BLE
            var message = TestSignalMessage.INTRO_BLE
            when (connectedDevice.type) {
                ConnectedDeviceType.VENUS -> {
                    signalBetween = TestSignalViewModel.SIGNAL_BETWEEN.CONNECT_LOCK
                    type = TestSignalViewModel.SIGNAL_TYPE.BLE
                    message = if (existSyncSignalTypes) {
                        TestSignalMessage.INTRO_BLE_AND_WIFI
                    } else {
                        TestSignalMessage.INTRO_BLE
                    }
                }
                // A LOCK tests its Wi-Fi link to the router, and its message ignores signalTypes.
                ConnectedDeviceType.LOCK -> {
                    signalBetween = TestSignalViewModel.SIGNAL_BETWEEN.LOCK_ROUTER
                    type = TestSignalViewModel.SIGNAL_TYPE.WIFI
                    message = TestSignalMessage.INTRO_WIFI
                }
            }

            // signalTypes is stored as given, so its order and any duplicates pass through
            // unchanged.
            return TestSignalsUiState(
                signalBetween = signalBetween,
                type = type,
                signalTypes = signalTypes,
                message = message
            )
        }
    }
}
