/*
 * Pairs each of six constants, formed from two prefixes and three environment suffixes, with the
 * key string read through apiKey.
 */
package com.brabefen.luna.network.http

enum class ApiKeyType(
    val apiKey: String
) {
    YALE_PROD(
        apiKey = "<PROD_API_KEY_A>"
    ),
    YALE_STAGING(
        apiKey = "<STAGING_API_KEY_A>"
    ),
    YALE_DEV(
        apiKey = "<DEV_API_KEY_A>"
    ),

    GATEMAN_PROD(
        apiKey = "<PROD_API_KEY_B>"
    ),
    GATEMAN_STAGING(
        apiKey = "<STAGING_API_KEY_B>"
    ),
    GATEMAN_DEV(
        apiKey = "<DEV_API_KEY_B>"
    )
}
