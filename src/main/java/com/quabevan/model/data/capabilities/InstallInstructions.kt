/*
 * Carries three optional instruction strings for the host, module and magnet.
 */
package com.quabevan.model.data.capabilities

data class InstallInstructions(
    val host: String?,
    val module: String?,
    val magnet: String?,
)
