package com.quabevan.model.data.bridge

/**
 * Represents the connection one lock has to a bridge device
 */
data class BridgeLockConnection (
    val connectionId: String?,
    val lockId: String?,
    val lockMacAddress: String?
)
