/*
 * Assisted factory that lets Hilt build the scan-devices view model with a runtime bridge setup
 * type.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import dagger.assisted.AssistedFactory

@AssistedFactory
interface BridgeSetupScanDevicesViewModelHiltFactory {
    fun create(bridgeSetupType: BridgeSetupType): BridgeSetupScanDevicesViewModel
}
