/*
 * A sealed set of credential errors, each subtype carrying its own message, so a when over
 * CredentialException covers three cases.
 */
package com.brabefen.luna.model.credential

sealed class CredentialException(
    override val message: String
) : Exception() {

    data class Timeout(
        override val message: String
    ) : CredentialException(message)

    data class DuplicateRFID(override val message: String) :
        CredentialException(message)

    data class Failed(override val message: String) : CredentialException(message)
}
