package com.brabefen.luna.model.credential.root

/**
 * Open so subclasses can override these properties, as mutable vars.
 */
open class CredentialInputRoot(
    open val lockId: String,
    open val otherUserID: String,
    open val action: String,
    open val state: String
)
