/*
 * Debug receiver that logs sync-state broadcasts. It turns the integer "syncState" extra into a
 * SyncState by ordinal and logs any other action as a warning.
 */
package com.brabefen.luna.db.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DebugSyncStateChangeBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(
            DebugSyncStateChangeBroadcastReceiver::class.java.simpleName
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        if ("com.assaabloy.base.action.SYNC_STATE_CHANGED" == intent.action) {
            logger.debug("Received broadcast")

            val syncStates = SyncState.values()
            // The default of -1 sends a missing extra into the error branch below.
            val id = intent.getIntExtra("syncState", -1)
            when {
                // Guards the ordinal lookup: a value past the last SyncState, such as 5 with five
                // values, is logged rather than indexing out of bounds.
                id < 0 || syncStates.size <= id -> {
                    logger.error("No such SyncState found $id")
                }
                else -> {
                    val syncState = syncStates[id]
                    logger.info("Sync state changed: {}", syncState)
                }
            }
        } else {
            logger.warn("Wrong action received: " + intent.action)
        }


    }
}
