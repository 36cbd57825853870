/*
 * Two sync kinds, told apart only by name, with no data or behaviour attached.
 */
package com.brabefen.luna.database.sync

enum class SyncType{
    SYNC_HOUSE,
    SYNC_TABLE
}
