/*
 * Dagger assisted factory that builds the view model from a lock ID and a user ID, either of which
 * may be null.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface Register400BioFingerprintViewModelFactory {
    /**
     * The distinct labels are needed because Dagger cannot tell two assisted String parameters
     * apart by type.
     */
    fun create(@Assisted("lockID") lockID: String?, @Assisted("userID") userID: String?): Register400BioFingerprintViewModel
}
