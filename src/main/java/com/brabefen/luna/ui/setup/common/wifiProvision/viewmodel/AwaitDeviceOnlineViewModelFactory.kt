/*
 * Assisted factory that Hilt uses to build the view model for a given AwaitDeviceOnline step.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep

import dagger.assisted.AssistedFactory

@AssistedFactory
interface AwaitDeviceOnlineViewModelFactory {
    fun create(awaitOnlineStep: WifiSetupStep.AwaitDeviceOnline): AwaitDeviceOnlineViewModel
}
