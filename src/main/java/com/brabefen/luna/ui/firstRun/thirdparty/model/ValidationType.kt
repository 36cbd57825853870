/*
 * Each value string equals the matching JSON key in ValidateRequest.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

enum class ValidationType(val value: String) {
    PHONE("phone"),
    EMAIL("email"),
    WECHAT("wechat")
}
