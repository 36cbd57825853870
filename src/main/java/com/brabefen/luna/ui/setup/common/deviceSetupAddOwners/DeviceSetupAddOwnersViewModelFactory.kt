/*
 * Assisted factory for DeviceSetupAddOwnersViewModel; string keys separate the three nullable ids,
 * and houseId and the repository default to null and a new instance.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DeviceSetupAddOwnersViewModelFactory {
    fun create(
        @Assisted("lockId") lockId: String?,
        @Assisted("doorbellId") doorbellId: String?,
        @Assisted("houseId") houseId: String? = null,
        deviceOwnerRepository: DeviceSetupAddOwnersRepository = DeviceSetupAddOwnersRepository()): DeviceSetupAddOwnersViewModel
}
