/*
 * Maps verification kinds to their wire strings; PHONE is the one constant, as "phone".
 */
package com.brabefen.luna.onboard.dto

enum class VerifyType(val type: String) {
    PHONE("phone"),
}
