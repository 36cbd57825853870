/*
 * Runs a house sync as a background WorkManager job on the injected IO dispatcher. It reads a
 * house ID from the worker's input data, syncs that house and then the bridges through the shared
 * sync utility, and returns their merged result data.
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

@HiltWorker
class HouseSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    @IODispatcher dispatcher: CoroutineDispatcher
) : DatabaseSyncWorker(context, workerParams, dispatcher) {

    companion object{
        const val HOUSE_ID_KEY = "HOUSE_ID"
    }

    override suspend fun syncProcess(): Data = withContext(dispatcher) {
        // If the input has no HOUSE_ID string, the worker returns Data.EMPTY and makes no sync
        // calls.
        inputData.getString(HOUSE_ID_KEY)?.let { houseId ->
            val utility = DatabaseSyncUtility.getInstance(dispatcher)
            val results = mutableListOf<Data>()
            // The house result is added before the bridge result, so combineData receives them in
            // that order.
            results.add(utility.syncHouse(houseId, false))
            results.add(utility.syncBridges())
            // Falls back to Data.EMPTY when combineData returns null.
            DatabaseSyncUtility.combineData(results) ?: Data.EMPTY
        } ?: Data.EMPTY
    }

}
