package com.brabefen.luna.model.credential

import com.brabefen.luna.model.credential.root.CredentialInputRoot

/**
 * lockId, otherUserID, action and state are passed up to CredentialInputRoot; the remaining fields
 * live only here and default to null.
 */
data class CredentialInput(
    override val lockId: String,
    override val otherUserID: String, //Mandatory
    val type: CredentialType, //Mandatory
    val slot: Int, //Mandatory
    override val action: String, //Mandatory
    override val state: String,
    val hasRFID2FACode: Boolean? = null, //For NFC if requires the user to have a 2FA code
    val pin: String? = null, //Only use this IF for pin - else leave this being null
    val supportMultiCredential: Boolean? = null,
    val hideActivityLog: Boolean? = null
) : CredentialInputRoot(
    lockId, otherUserID, action, state
)
