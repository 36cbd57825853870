package com.quabevan.ble.connection.supporting

import com.quabevan.model.credentials.Credential

/**
 * A command about one credential.
 */
interface CredentialProvider {
    val credential: Credential
}
