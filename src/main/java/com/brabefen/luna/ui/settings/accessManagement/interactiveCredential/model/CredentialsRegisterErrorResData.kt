/*
 * Picks the error-page resource data for a credential type; both face and palm map to their own
 * RegisterFaceErrorResData variant, and any other type gets Unknown.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getErrorPageResData(): RegisterFaceErrorResData {
    return when (this) {
        CredentialType.FACE -> RegisterFaceErrorResData.Face()
        CredentialType.PALM -> RegisterFaceErrorResData.Palm()
        else -> RegisterFaceErrorResData.Unknown()
    }
}
