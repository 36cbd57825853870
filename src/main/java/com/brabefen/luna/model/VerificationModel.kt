/*
 * Verification channels, each paired with its lowercase string value.
 */
package com.brabefen.luna.model

enum class VerificationModel(val value: String) {
    EMAIL("email"),
    PHONE("phone"),
}
