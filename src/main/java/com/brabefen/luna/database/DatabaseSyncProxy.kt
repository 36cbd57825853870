package com.brabefen.luna.database

import android.content.Context
import androidx.work.Data
import com.brabefen.luna.Luna
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.slf4j.LoggerFactory

/**
 * Routes database sync requests either to the worker based sync or to the
 * service based sync, depending on the database sync version.
 */
object DatabaseSyncProxy {
    /**
     * SupervisorJob keeps one failed sync from cancelling the others in this scope; it lives as
     * long as the process and is never cancelled.
     */
    private val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val logger = LoggerFactory.getLogger(DatabaseSyncProxy::class.java.simpleName)


    /**
     * Perform a sync of the given database tables, the core tables by default
     */
    @Deprecated("This is Rxjava compatibility function, will need to migrate to flow-based api")
    @JvmStatic
    @JvmOverloads
    fun performSync(context: Context, tables: Int = DatabaseSyncService.coreTables()): Single<Boolean> {
        logger.debug("{} asked to perform a database sync", context)
        // Versions above 1 use the worker-based sync; anything else, including 1 and below, uses
        // the service-based sync.
        return if (AppFeaturesModel.databaseSyncVersion() > 1) {
            // The table selection reaches the worker only through this Data key.
            val inputTables = Data.Builder().putInt("SYNC_TABLE_KEY", tables).build()
            DatabaseSyncUtility.performDatabaseSyncRx(
                context = context,
                scope = syncScope,
                inputData = inputTables
            )
        } else {
            // No interrupt flag is passed here, so both paths use their own default for an
            // existing sync.
            DatabaseSyncService.performSync(context, tables)
        }
    }

    /**
     * Perform a sync of the house with the given ID
     *
     * @param houseId The ID of the house that will be synced
     * @param interruptCurrent If there is an existing sync, interrupt it.  Defaults to false
     */
    @Deprecated("This is Rxjava compatibility function, will need to migrate to flow-based api")
    @JvmStatic
    @JvmOverloads
    fun performHouseSync(
        context: Context, houseId: String?, interruptCurrent: Boolean = false
    ): Single<Boolean> {
        logger.debug("{} asked to perform a house sync of id: {}", context, houseId)

        return if (AppFeaturesModel.databaseSyncVersion() > 1) {
            // A null houseId is still put under the key, as Data accepts null strings.
            val inputHouseId = Data.Builder().putString("HOUSE_ID", houseId).build()
            DatabaseSyncUtility.performDatabaseSyncRx(
                context = context,
                scope = syncScope,
                interruptCurrent = interruptCurrent,
                inputData = inputHouseId
            )
        } else {
            DatabaseSyncService.performHouseSync(context, houseId, interruptCurrent)
        }
    }


    /**
     * Perform a sync of the house with the given ID, using the application context
     *
     * @param houseId The ID of the house that will be synced
     */
    @Deprecated("This is Rxjava compatibility function, will need to migrate to flow-based api")
    @JvmStatic
    fun performHouseSync(houseId: String): Single<Boolean> {
        // Uses the application context and never interrupts a running sync.
        return performHouseSync(Luna.getApp(), houseId)
    }
}
