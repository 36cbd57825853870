/*
 * Picks the unregister-step resource data for a credential type, with Unknown as the fallback for
 * any type other than face or palm.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getUnregisterResData(): UnregisterResData {
    return when (this) {
        CredentialType.FACE -> UnregisterResData.Face()
        CredentialType.PALM -> UnregisterResData.Palm()
        else -> UnregisterResData.Unknown()
    }
}
