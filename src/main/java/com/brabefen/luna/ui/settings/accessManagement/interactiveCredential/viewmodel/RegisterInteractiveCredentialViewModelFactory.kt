/*
 * Dagger generates this factory's implementation, which builds a
 * RegisterInteractiveCredentialViewModel by passing the lock id, user and credential type given at
 * call time into that view model's assisted constructor.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel

import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RegisterInteractiveCredentialViewModelFactory {
    fun create(
        lockId: String,
        registerInteractiveCredentialUser: RegisterInteractiveCredentialUser,
        credentialType: CredentialType
    ): RegisterInteractiveCredentialViewModel
}
