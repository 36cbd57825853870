/*
 * Gson response pairing an external credential with an associated pin Credential; either field is
 * nullable, so a missing JSON key yields null.
 */
package com.brabefen.luna.model.settings.accessManagement.pandorafingerprint

import com.brabefen.luna.model.credential.Credential
import com.google.gson.annotations.SerializedName

data class PandoraExternalAssociatedPinsResponse(
    @SerializedName("external") val pandoraExternalCredentialResponse: PandoraExternalCredentialResponse?,
    @SerializedName("associatedPin") val pandoraFPLockPinStateResponse: Credential?,
)
