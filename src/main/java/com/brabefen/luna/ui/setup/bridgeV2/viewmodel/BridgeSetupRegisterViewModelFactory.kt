/*
 * Assisted-injection factory that Dagger implements to build BridgeSetupRegisterViewModel with a
 * BridgeSetupType supplied at runtime.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType

import dagger.assisted.AssistedFactory

@AssistedFactory
interface BridgeSetupRegisterViewModelFactory {
    fun create(bridgeSetupType: BridgeSetupType): BridgeSetupRegisterViewModel
}
