/*
 * Performs one sync pass for DatabaseSyncService: run wraps sync with logging for a missing intent
 * or an exception, while sync reads bit flags and an optional house id from the intent and calls
 * the matching service sync methods. It then fetches MAC addresses for locks lacking one, reloads
 * the current user, logs an analytics event built from the service's counters and marks the
 * database synced.
 */
package com.brabefen.luna.database

import android.content.Intent
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.model.intermediary.LockData_Table
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.LunaShortcutManager
import com.brabefen.luna.utils.busEvents.DatabaseEvent
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.joda.time.Duration
import org.joda.time.Instant

class SupervisedSyncTask(
    private val intent: Intent?,
    private val service: DatabaseSyncService
){
    /**
     * On every exit, including a null intent, an early return or a caught exception, the finally
     * block clears serviceIntent and syncRunning, posts DatabaseEvent(1) and emits true on
     * syncResults.
     */
    suspend fun run() {
        try {
            DatabaseSyncService.logger.debug("[DBSyncV1] Performing a database sync.")
            if (intent == null) {
                DatabaseSyncService.logger.error("[DBSyncV1] DatabaseSyncService not receiving intent")
            } else {
                sync(intent)
            }
        } catch (e: Exception) {
            DatabaseSyncService.logger.error("[DBSyncV1] EXCEPTION IN DATABASE SYNC!!", e)
        } finally {
            DatabaseSyncService.serviceIntent = null
            DatabaseSyncService.syncRunning.set(false)
            DatabaseSyncService.lunaBus.post(DatabaseEvent(1))
            DatabaseSyncService.syncResults.onNext(true)
        }
    }

    private suspend fun sync(intent: Intent) {
        DatabaseSyncService.serviceIntent = intent
        // Bit flags selecting which tables to synchronize
        val tablesToSync = intent.getIntExtra("com.brabefen.luna.database.sync.tables", 0)

        val event = LunaEventV2("Database Sync Event")
        val startTime = Instant.now()
        service.syncUtility.sanitizeDatabase();
        val retrieveUser = User.currentUser()
        // With no current user, the access token is cleared and the method returns before
        // setDatabaseSynced, so the database is not marked synced.
        if (retrieveUser == null) {
            DatabaseSyncService.logger.debug("[DBSyncV1] User could not be fetched, something has gone horribly wrong.")

            LunaConfig.getConfig().setAccessToken(null)
            return
        }

        // This is checked before the branch below, so 0x40 also syncs the current user during a
        // single-house sync.
        if (tablesToSync and 0x40 == 0x40) {
            service.syncCurrentUser()
        }

        // With the house extra present, all flags except 0x40 are ignored: keypads, bridges and
        // door position sensors always sync, and syncHouse runs only for a non-empty id.
        if (intent.hasExtra("com.brabefen.house_extras_key")) {
            val houseId = intent.getStringExtra("com.brabefen.house_extras_key")
            if (houseId == null || houseId.isEmpty()) {
                DatabaseSyncService.logger.error("[DBSyncV1] Sync for house but house id is null")
                service.syncKeypads()
                service.syncBridges()
                service.syncDoorPositionSensors()
            } else {
                DatabaseSyncService.logger.debug("[DBSyncV1] Sync for house $houseId starting")
                service.syncHouse(houseId, null)
                service.syncKeypads()
                service.syncBridges()
                service.syncDoorPositionSensors()
            }
        } else {
            DatabaseSyncService.logger.debug("[DBSyncV1] Sync starting for tables")
            // Example: flags 0x31 (0x1 | 0x10 | 0x20) sync all houses, keypads and bridges, but
            // skip sensors (0x80) and the current user (0x40).
            if (tablesToSync and 0x1 == 0x1) {
                service.syncHouses()
            }

            syncFlagged(tablesToSync)
        }

        // Locks stored without a MAC address are handed to the service to fetch theirs, after the
        // table syncs have run.
        val staleLocks = SQLite.select().from(LockData::class.java).where(LockData_Table.macAddress.isNull).queryList()
        if (staleLocks.isNotEmpty()) {
            service.fetchLockMacAddresses(staleLocks)
        }
        // Replaces the cached current user with the copy now in the database, picking up whatever
        // the sync wrote for that user ID.
        if (User.currentUser() != null) {
            User.setCurrentUser(User.getFromDB(User.currentUser().userID))
        } else {
            DatabaseSyncService.logger.debug("[DBSyncV1] SERIOUSLY WTF HAPPENED")
        }
        val endTime = Instant.now()
        // The log line uses standardSeconds, which truncates, while the analytics attribute
        // divides milliseconds by 1000.0: 2500 ms logs 2 but reports 2.5.
        val difference = Duration(startTime, endTime)
        DatabaseSyncService.logger.debug("[DBSyncV1] It took " + difference.standardSeconds + " seconds to synchronize the database")
        event.putCustomAttribute("API_Calls_Number", service.apiCallCount)
            .putCustomAttribute("Failed_Calls_Number", service.errorCount)
            .putCustomAttribute("Lock_Count_Number", service.staleLockCount)
            .putCustomAttribute("House_Count_Number", service.houseCount)
            .putCustomAttribute("Doorbell_Count_Number", service.doorbellCount)
            .putCustomAttribute("Keypad_Count_Number", service.keypadCount)
            .putCustomAttribute("DoorPositionSensor_Count_Number", service.doorPositionSensorCount)
            .putCustomAttribute("Duration_Seconds_Number", difference.millis / 1000.0)
            .putCustomAttribute("SyncVersion", AppFeaturesModel.databaseSyncVersion())
            .logThis()
        LunaConfig.getConfig().setDatabaseSynced()
        LunaShortcutManager.init(service)
        DatabaseSyncService.logger.debug("[DBSyncV1] Database Sync V1 Complete with api calls " + service.apiCallCount + ", failed calls " + service.errorCount)
    }
    /**
     * Each bit is tested separately, so any combination runs, and flags of 0 run none.
     */
    private suspend fun syncFlagged(tablesToSync: Int) {
        if (tablesToSync and 0x10 == 0x10) {
            service.syncKeypads()
        }
        if (tablesToSync and 0x20 == 0x20) {
            service.syncBridges()
        }
        if (tablesToSync and 0x80 == 0x80) {
            service.syncDoorPositionSensors()
        }
    }
}
