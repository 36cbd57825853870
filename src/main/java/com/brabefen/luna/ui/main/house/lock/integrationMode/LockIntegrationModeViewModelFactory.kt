/*
 * Dagger assisted factory that builds the ViewModel for a lock ID supplied at runtime.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockIntegrationModeViewModelFactory {
    fun create(integratedLockID: String): LockIntegrationModeViewModel
}
