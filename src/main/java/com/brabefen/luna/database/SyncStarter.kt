/*
 * Runs one SupervisedSyncTask for the intent inside supervisorScope, suspending the caller until
 * that task's run returns.
 */
package com.brabefen.luna.database

import android.content.Intent
import kotlinx.coroutines.supervisorScope

class SyncStarter(
    private val intent: Intent?,
    private val service: DatabaseSyncService
) {
    suspend fun run() {
        supervisorScope {
            SupervisedSyncTask(intent, service).run()
        }
    }
}
