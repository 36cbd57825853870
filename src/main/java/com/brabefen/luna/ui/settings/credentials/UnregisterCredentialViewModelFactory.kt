/*
 * Dagger assisted factory for the unregister view model; its "lockId" and "managedUserId"
 * qualifiers tell the two String arguments apart and must match the constructor's.
 */
package com.brabefen.luna.ui.settings.credentials

import com.brabefen.luna.model.credential.CredentialType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface UnregisterCredentialViewModelFactory {
    fun create(@Assisted("lockId") lockId: String, @Assisted("managedUserId") managedUserId: String, credentialType: CredentialType): UnregisterCredentialViewModel
}
