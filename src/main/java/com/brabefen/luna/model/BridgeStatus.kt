/*
 * Read-only view of a bridge's current status string and its Joda timestamps, all of which may be
 * null.
 */
package com.brabefen.luna.model

import org.joda.time.DateTime

interface BridgeStatus {
    val currentStatus: String?
    val updated: DateTime?
    val lastOnline: DateTime?
    val lastOffline: DateTime?
}
