/*
 * Assisted factory that builds the registration view model from caller-supplied values, with its
 * other dependencies injected.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import com.brabefen.luna.model.SetupResourcesResponse
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RegisterPandoraFingerprintViewModelFactory {
    /**
     * Both String parameters need distinct assisted names because they share a type.
     */
    fun create(
        @Assisted(value = "userId")
        userId: String,
        @Assisted(value = "lockId")
        lockId: String?,
        setupResourcesResponse: SetupResourcesResponse?,
        fromSetup: Boolean?
    ): RegisterPandoraFingerprintViewModel
}
