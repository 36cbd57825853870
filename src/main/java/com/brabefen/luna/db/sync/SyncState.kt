/*
 * Defines three sync states: idle, full sync started and full sync completed.
 */
package com.brabefen.luna.db.sync

enum class SyncState {
    IDLE,
    FULL_SYNC_STARTED,
    FULL_SYNC_COMPLETED
}
