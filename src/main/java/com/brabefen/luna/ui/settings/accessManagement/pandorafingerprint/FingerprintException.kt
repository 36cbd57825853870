/*
 * Sealed exception family whose only case here, KeypadStateError, carries just a message.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint

sealed class FingerprintException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    data class KeypadStateError(override val message: String?): FingerprintException(message)

}
