/*
 * Picks the prepare-step resource data for a credential type: face and palm get their own message
 * and image, and any other type gets Unknown.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getPrepareResData(): PrepareResData {
    return when (this) {
        CredentialType.FACE -> PrepareResData.Face()
        CredentialType.PALM -> PrepareResData.Palm()
        else -> PrepareResData.Unknown()
    }
}
