/*
 * Pairs each identifier kind with its lowercase type string.
 */
package com.brabefen.luna.onboard.dto

enum class IdentifierType(val type: String) {
    PHONE("phone"),
    SOCIAL("social")
}
