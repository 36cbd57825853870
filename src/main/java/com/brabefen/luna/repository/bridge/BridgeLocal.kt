/*
 * Keeps bridge records in the local DBFlow database. saveBridge wraps a Bridge in BridgeData and
 * saves it, bridgeData reads one row back by bridge ID, and clear deletes every BridgeData row.
 * Writes lock on the instance, but reads take no lock.
 */
package com.brabefen.luna.repository.bridge

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.intermediary.BridgeData
import com.brabefen.luna.model.intermediary.BridgeData_Table
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BridgeLocal() {

    /**
     * Built on first use, then reused by every lookup.
     */
    val select: Select by lazy { SQLite.select() }

    val delete: Delete by lazy { SQLite.delete() }

    /**
     * Returns null when no row has this bridge ID.
     */
    fun bridgeData(bridgeID: String): BridgeData? =
        select
            .from(BridgeData::class.java)
            .where(BridgeData_Table.bridgeID.eq(bridgeID))
            .querySingle()

    fun clear() {
        // Shares the instance lock with saveBridge, so a clear and a save never run at the same
        // time.
        synchronized(this) {
            LOG.debug("clear local bridge information")
            delete
                .from(BridgeData::class.java)
                .executeUpdateDelete()
        }
    }

    /**
     * Saves information about a bridge to the local database
     *
     * @param bridge containing current state information about a bridge
     */
    fun saveBridge(bridge: Bridge) {
        synchronized(this) { BridgeData(bridge).save() }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(BridgeLocal::class.simpleName)
    }

}
