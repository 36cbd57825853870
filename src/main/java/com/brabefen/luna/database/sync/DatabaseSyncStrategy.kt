/*
 * Declares the single sync step a worker runs, returning WorkManager Data.
 */
package com.brabefen.luna.database.sync

import androidx.work.Data

interface DatabaseSyncStrategy {
    suspend fun syncProcess(): Data
}
