/*
 * Models the outcome of loading approved consents; consentsOrEmpty turns an Error into an empty
 * set.
 */
package com.brabefen.luna.iam

import com.brabefen.luna.model.Consent

sealed class ApprovedConsentsResult {
    data class Success(val consents: Set<Consent>) : ApprovedConsentsResult()
    data class Error(val message: String) : ApprovedConsentsResult()

    val consentsOrEmpty: Set<Consent>
        get() = when (this) {
            is Success -> this.consents
            is Error -> emptySet()
        }
}
