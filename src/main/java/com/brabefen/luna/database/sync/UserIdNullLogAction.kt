/*
 * Logs, through the sync worker's logger, that no current user remained after a sync; callable as
 * a function.
 */
package com.brabefen.luna.database.sync

object UserIdNullLogAction: () -> Unit {
    override fun invoke() {
        logUserIdNull()
    }

    private fun logUserIdNull() {
        DatabaseSyncWorker.logger.debug("User ID is null after a database sync!!")
    }
}
