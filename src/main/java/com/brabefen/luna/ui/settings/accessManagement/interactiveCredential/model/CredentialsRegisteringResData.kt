/*
 * Picks the in-progress registering resource data for a credential type, falling back to Unknown
 * for any type other than face or palm.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getRegisteringResData(): RegisteringResData {
    return when (this) {
        CredentialType.FACE -> RegisteringResData.Face()
        CredentialType.PALM -> RegisteringResData.Palm()
        else -> RegisteringResData.Unknown()
    }
}
