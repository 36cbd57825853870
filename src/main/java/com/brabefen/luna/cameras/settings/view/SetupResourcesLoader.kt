/*
 * Ties a setup view model to one doorbell. The suspending load requests resources for that
 * doorbell's serial, passing false, and must run in a coroutine.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel

class SetupResourcesLoader(
    private val setupViewModel: SetupResourcesViewModel,
    private val doorbell: Doorbell
) {
    suspend fun load() {
        setupViewModel.getSetupResources(doorbell.serial, false)
    }
}
