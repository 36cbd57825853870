/*
 * Parses login type names and maps third-party login types to name string resources.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.brabefen.luna.R

import java.util.Locale

/**
 * Matches enum constant names case-insensitively, so "Google" yields GOOGLE, and any unknown name
 * gives null.
 */
fun loginTypeOf(value: String): LoginType? = try {
    LoginType.valueOf(value.uppercase(Locale.ROOT))
} catch (ignore: Exception) {
    null
}

/**
 * EMAIL and PHONE return 0 instead of a resource id.
 */
fun LoginType.toThirdPartyNameResId(): Int =
    when (this) {
        LoginType.WECHAT -> R.string.wechat
        LoginType.GOOGLE -> R.string.google
        LoginType.APPLE -> R.string.apple
        else -> 0
    }
