/*
 * Picks the completed-step resource data for a credential type, with Unknown as the fallback for
 * any type other than face or palm.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getCompletedResData(): CompletedSrcData {
    return when (this) {
        CredentialType.FACE -> CompletedSrcData.Face()
        CredentialType.PALM -> CompletedSrcData.Palm()
        else -> CompletedSrcData.Unknown()
    }
}
