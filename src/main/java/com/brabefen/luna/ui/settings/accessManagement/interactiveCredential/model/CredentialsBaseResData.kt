/*
 * Maps a credential type to its base resource data: face and palm get their own variants, any
 * other type gets Unknown.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getBaseResData(): BaseResData {
    return when (this) {
        CredentialType.FACE -> BaseResData.Face()
        CredentialType.PALM -> BaseResData.Palm()
        else -> BaseResData.Unknown()
    }
}
