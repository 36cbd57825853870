/*
 * Dagger assisted factory that passes the runtime lockId into the ViewModel constructor.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection

import dagger.assisted.AssistedFactory

@AssistedFactory
interface AutoUnlockTypeSelectionViewModelFactory {
    fun create(lockId: String): AutoUnlockTypeSelectionViewModel
}
