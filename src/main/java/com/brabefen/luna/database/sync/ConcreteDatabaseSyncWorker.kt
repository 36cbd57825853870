/*
 * Runs the sync step of the database worker by reading a bit mask from the work input and running
 * one sync call per selected entity type. Hilt builds it by assisted injection: WorkManager
 * supplies the context and parameters, and the graph supplies the IO dispatcher. The base worker's
 * doWork calls syncProcess, which gathers one Data per call and merges them into the worker's
 * output.
 */
package com.brabefen.luna.database.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncUtility
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

@HiltWorker
class ConcreteDatabaseSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    @IODispatcher dispatcher: CoroutineDispatcher
): DatabaseSyncWorker(context, workerParams, dispatcher) {
    companion object {
        val logger = LoggerFactory.getLogger(this::class.java.simpleName)
        /**
         * Key under which callers put the integer bit mask in the work input data.
         */
        const val SYNC_TABLE_KEY = "SYNC_TABLE_KEY"
    }
    override suspend fun syncProcess(): Data = withContext(dispatcher) {
        // Bit flags selecting which entities get synchronized
        val dbSyncInput = inputData.getInt(SYNC_TABLE_KEY, 0)
        // A missing key reads as 0 through the default, so nothing is synced and the output is
        // empty.
        if (dbSyncInput == 0) {
            logger.error("No sync operation actually performed")
            return@withContext Data.EMPTY
        }
        val dbSyncUtility = DatabaseSyncUtility.getInstance(dispatcher)
        val dataList: MutableList<Data> = mutableListOf<Data>()
        // The calls run in this fixed order whatever the bit values, so 0x41 runs syncCurrentUser
        // and then syncHouses. A mask with only other bits set, such as 0x02, passes the zero
        // check but adds nothing, so combineData gets an empty list.
        if (dbSyncInput and 0x40 == 0x40) {
            dataList.add(dbSyncUtility.syncCurrentUser())
        }
        if (dbSyncInput and 0x01 == 0x01) {
            dataList.add(dbSyncUtility.syncHouses())
        }
        if (dbSyncInput and 0x10 == 0x10) {
            dataList.add(dbSyncUtility.syncKeypads())
        }
        if (dbSyncInput and 0x20 == 0x20) {
            dataList.add(dbSyncUtility.syncBridges())
        }
        if (dbSyncInput and 0x80 == 0x80) {
            dataList.add(dbSyncUtility.syncDoorPositionSensor())
        }
        DatabaseSyncUtility.combineData(dataList)
    }

}
