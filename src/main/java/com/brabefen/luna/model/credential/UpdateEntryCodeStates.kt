/*
 * Holds one entry code's state-update values as strings; the last four fields default to null when
 * omitted.
 */
package com.brabefen.luna.model.credential

data class UpdateEntryCodeStates(
    val pin: String?,
    val slot: String,
    val type: String,
    val action: String?,
    val state: String,
    val accessType: String? = null,
    val schedule: String? = null,
    val accessTimes: String? = null,
    val hasRFID2FACode: String? = null
)
