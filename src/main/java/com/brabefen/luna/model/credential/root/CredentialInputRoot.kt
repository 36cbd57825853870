package com.brabefen.luna.model.credential.root

/**
 * Open so subclasses can override these properties, as mutable vars. The overrides hold the
 * values that are sent; these fields are transient, so Gson doesn't see each name twice.
 */
open class CredentialInputRoot(
    @Transient open val lockId: String,
    @Transient open val otherUserID: String,
    @Transient open val action: String,
    @Transient open val state: String
)
