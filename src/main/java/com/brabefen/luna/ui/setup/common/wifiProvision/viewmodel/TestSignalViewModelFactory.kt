/*
 * Assisted factory for TestSignalViewModel. It takes the device, an optimized-flow flag that
 * defaults to false, and the signal types to test, which default to BLE and then WIFI.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import dagger.assisted.AssistedFactory

@AssistedFactory
interface TestSignalViewModelFactory {
    fun create(
        connectedDevice: ConnectedDevice,
        isOptimizedFlow: Boolean = false,
        signalTypes: List<TestSignalViewModel.SIGNAL_TYPE> = listOf(
            TestSignalViewModel.SIGNAL_TYPE.BLE,
            TestSignalViewModel.SIGNAL_TYPE.WIFI
        )
    ):
            TestSignalViewModel
}
