/*
 * Hilt assisted factory: the caller supplies the state, and Hilt builds
 * VerifySerialNumberViewModel around it.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import dagger.assisted.AssistedFactory

@AssistedFactory
interface VerifySerialNumberViewModelFactory {
    fun create(remoteFactoryResetViewStates: RemoteFactoryResetStates): VerifySerialNumberViewModel
}
