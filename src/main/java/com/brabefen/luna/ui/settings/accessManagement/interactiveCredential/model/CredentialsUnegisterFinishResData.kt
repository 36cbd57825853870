/*
 * Picks the resource data for the unregister-finished step by credential type, with Unknown for
 * any type other than face or palm.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getUnregisteringFinishResData(): UnregisterFinishResData {
    return when (this) {
        CredentialType.FACE -> UnregisterFinishResData.Face()
        CredentialType.PALM -> UnregisterFinishResData.Palm()
        else -> UnregisterFinishResData.Unknown()
    }
}
