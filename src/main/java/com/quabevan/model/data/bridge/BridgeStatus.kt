/*
 * A bridge's state string, with Joda timestamps for updates and for online and offline changes.
 */
package com.quabevan.model.data.bridge

import org.joda.time.DateTime

data class BridgeStatus (
    val currentState: String?,
    val updatedAt: DateTime?,
    val lastOnlineAt: DateTime?,
    val lastOfflineAt: DateTime?
)
