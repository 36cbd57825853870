package com.quabevan.network.model

internal data class AccessTokenParams(
    val serialNumber: String,
    val authKey: String
)
