/*
 * Identifies whose credential is being registered: an existing user by ID, or an invited user by
 * name, and Serializable lets it be stored in a Bundle.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 1)
sealed class RegisterInteractiveCredentialUser : Serializable {
    data class ExistingUser(val id: String) : RegisterInteractiveCredentialUser()
    data class InvitedUser(val firstName: String, val lastName: String) : RegisterInteractiveCredentialUser()
}
