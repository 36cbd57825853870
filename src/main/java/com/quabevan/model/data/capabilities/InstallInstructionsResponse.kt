/*
 * Pairs an optional primary instruction string with an optional magnet one.
 */
package com.quabevan.model.data.capabilities

data class InstallInstructionsResponse(
    val primary: String?,
    val magnet: String?,
)
