/*
 * Dagger assisted-injection factory that builds the connect-to-lock view model from a setup-data
 * provider given at runtime.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels

import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import dagger.assisted.AssistedFactory

@AssistedFactory
interface KeypadConnectToLockViewModelFactory {
    /**
     * The provider may be null; Dagger generates the implementation of this method.
     */
    fun create(keypadSetupDataProvider: KeypadSetupDataProvider?): KeypadConnectToLockViewModel
}
