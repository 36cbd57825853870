/*
 * Dagger assisted factory that builds the view model from runtime userId and lockId; the named
 * @Assisted keys tell the two String parameters apart.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface UnregisterPandoraFingerprintViewModelFactory {
    fun create(@Assisted("userId") userId: String,
               @Assisted("lockId") lockId: String): UnregisterPandoraFingerprintViewModel
}
