/*
 * Holds one user's key in a numbered slot, with optional creation and load times.
 */
package com.quabevan.ble.supporting

import org.joda.time.DateTime

data class OfflineKey(
    val UserID: String,
    val slot: Int,
    val key: String?,
    val created: DateTime?,
    val loaded: DateTime?
)
