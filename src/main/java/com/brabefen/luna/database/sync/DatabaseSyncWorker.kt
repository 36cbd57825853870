/*
 * Runs a full database sync as a coroutine WorkManager job. Subclasses supply syncProcess through
 * DatabaseSyncStrategy. doWork wraps that step on the given dispatcher: it cleans the database
 * first, stops early if there is no current user, and otherwise runs the sync, fills in missing
 * lock MAC addresses and reloads the current user. It then logs analytics taken from the sync
 * output, marks the database as synced, refreshes shortcuts and posts a DatabaseEvent on the
 * shared bus.
 */
package com.brabefen.luna.database.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.database.DatabaseSyncUtility
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.model.intermediary.LockData_Table
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.LunaShortcutManager
import com.brabefen.luna.utils.busEvents.DatabaseEvent
import com.brabefen.luna.utils.libextensions.LunaBus
import com.raizlabs.android.dbflow.sql.language.SQLite
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.Duration
import org.joda.time.Instant
import org.slf4j.LoggerFactory

/**
 * The dispatcher defaults to Dispatchers.IO, and subclasses read it to run their own work on the
 * same context.
 */
abstract class DatabaseSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) :
    CoroutineWorker(context, workerParams), DatabaseSyncStrategy {

    companion object {
        val logger = LoggerFactory.getLogger(this::class.java)
        val bus =  LunaBus.getInstance()
    }

    /**
     * Runs the synchronization and reports its results.
     */
    override suspend fun doWork(): Result {
        // Both branches inside withContext assign this before returning, so it is set by the time
        // the method returns it after the block.
        lateinit var result: Result
        withContext(dispatcher) {
            val event = LunaEventV2("Database Sync Event")
            val startTime = Instant.now()
            // clean contents
            val dbUtility = DatabaseSyncUtility.getInstance(dispatcher)
            dbUtility.sanitizeDatabase()

            val currentUser = User.currentUser()
            // Without a user the access token is cleared and success is reported with empty
            // output. The sync, analytics, synced flag and bus event are all skipped.
            if (currentUser == null) {
                logger.debug("User could not be fetched, something has gone horribly wrong.")
                LunaConfig.getConfig().setAccessToken(null)
                result = Result.success(Data.EMPTY)
                return@withContext
            }
            // Any count key missing from the subclass output reads as 0 below, both here and in
            // the analytics attributes.
            result = Result.success(syncProcess())
            val doorbells = result.outputData.getInt("Doorbell_Count_Number", 0)

            // Fetch MAC addresses for locks that have none stored
            val locks = SQLite.select()
                .from(LockData::class.java)
                .where(LockData_Table.macAddress.isNull())
                .queryList()
            // Only locks whose stored macAddress is null are passed on, and the call is skipped
            // when there are none.
            if (locks.isNotEmpty()) dbUtility.syncLockMACs(locks)

            val user = User.currentUser()
            // Reloads the user by ID from the database so the current user reflects the rows the
            // sync just wrote.
            if (user != null) User.setCurrentUser(User.getFromDB(user.userID))
            else UserIdNullLogAction()
            val endTime = Instant.now()
            // The log uses whole seconds while analytics gets a fraction, so 2500 ms logs as 2 and
            // is reported as 2.5.
            val duration = Duration(startTime, endTime)

            logger.debug("It took ${duration.standardSeconds} seconds to synchronize the database")
            event.putCustomAttribute(
                "API_Calls_Number",
                result.outputData.getInt(
                    "API_Calls_Number",
                    0
                )
            )
                .putCustomAttribute(
                    "Failed_Calls_Number",
                    result.outputData.getInt(
                        "Failed_Calls_Number",
                        0
                    )
                )
                .putCustomAttribute(
                    "Lock_Count_Number",
                    result.outputData.getInt(
                        "Lock_Count_Number",
                        0
                    )
                )
                .putCustomAttribute(
                    "House_Count_Number",
                    result.outputData.getInt(
                        "House_Count_Number",
                        0
                    )
                )
                .putCustomAttribute(
                    "Doorbell_Count_Number",
                    result.outputData.getInt(
                        "Doorbell_Count_Number",
                        0
                    )
                )
                .putCustomAttribute(
                    "Keypad_Count_Number",
                    result.outputData.getInt(
                        "Keypad_Count_Number",
                        0
                    )
                )
                .putCustomAttribute(
                    "DoorPositionSensor_Count_Number",
                    result.outputData.getInt(
                        "DoorPositionSensor_Count_Number",
                        0
                    )
                )
                .putCustomAttribute(
                    "Duration_Seconds_Number",
                    duration.millis / 1000.0
                )
                .putCustomAttribute("SyncVersion", AppFeaturesModel.databaseSyncVersion())
                .logThis()
            // These steps run only after the sync and analytics finish, so the synced flag and the
            // bus event are never set in the no-user branch.
            LunaConfig.getConfig().setDatabaseSynced()
            LunaShortcutManager.init(applicationContext)
            bus.post(DatabaseEvent(1))
            logger.debug("Database Sync V2 Complete with output: {}", result.outputData)
        }
        return result
    }
}
