/*
 * Defines the available login methods, each holding a lowercase string value.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

enum class LoginType(val value: String) {
    WECHAT("wechat"),
    EMAIL("email"),
    PHONE("phone"),
    GOOGLE("google"),
    APPLE("apple");
}
