/*
 * Picks the guide resource data for a credential type: face and palm each get their own guide
 * message, and any other type gets Unknown.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.model.credential.CredentialType

fun CredentialType.getGuideResData(): GuideResData {
    return when (this) {
        CredentialType.FACE -> GuideResData.Face()
        CredentialType.PALM -> GuideResData.Palm()
        else -> GuideResData.Unknown()
    }
}
