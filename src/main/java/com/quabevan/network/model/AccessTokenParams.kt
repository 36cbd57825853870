/*
 * Pairs a serial number string with an auth key string.
 */
package com.quabevan.network.model

data class AccessTokenParams(
    val serialNumber: String,
    val authKey: String
)
