/*
 * Dagger generates this factory's implementation, which builds an
 * UnregisterInteractiveCredentialViewModel from values supplied at call time.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel

import com.brabefen.luna.model.credential.CredentialType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface UnregisterInteractiveCredentialViewModelFactory {
    fun create(
        @Assisted("lockId") lockId: String?,
        @Assisted("managedUserId") managedUserId: String?,
        credentialType: CredentialType
    ): UnregisterInteractiveCredentialViewModel
}
