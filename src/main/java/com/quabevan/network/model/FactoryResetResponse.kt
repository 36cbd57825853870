/*
 * Wraps a response holding one nullable message string.
 */
package com.quabevan.network.model

data class FactoryResetResponse(
    val message: String?
)
