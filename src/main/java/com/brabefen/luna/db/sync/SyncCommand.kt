/*
 * Declares the sync commands; only a full sync is defined.
 */
package com.brabefen.luna.db.sync

enum class SyncCommand {
    FULL_SYNC,
}
