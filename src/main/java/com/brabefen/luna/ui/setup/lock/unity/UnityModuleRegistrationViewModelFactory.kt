package com.brabefen.luna.ui.setup.lock.unity

import dagger.assisted.AssistedFactory

/**
 * Define a ViewModel factory for ViewModels that need create factory function
 * with two parameters.
 */
@AssistedFactory
interface UnityModuleRegistrationViewModelFactory {
    /**
     * Both values are given at creation time rather than injected. lockId may be null.
     */
    fun create(lockId: String?, clearExistingEntryCodes: Boolean): UnityModuleRegistrationViewModel
}
