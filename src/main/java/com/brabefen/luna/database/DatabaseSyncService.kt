package com.brabefen.luna.database

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Data
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.crashlytics.CrashlyticsHelper
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository
import com.brabefen.luna.model.House
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.performance.PerformanceHelper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.utils.libextensions.LunaBus
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The version 1 database sync: an IntentService that runs one sync per intent (SyncStarter), with
 * the tables to sync as bit flags under [TABLES_EXTRA] or one house under House.EXTRAS_KEY. The
 * steps are DatabaseSyncUtility's; this service adds up their counts for the sync's analytics
 * event. A sync is started only while the app is in the foreground (a background app may not start
 * a service); otherwise it starts when the app next resumes.
 */
@AndroidEntryPoint
class DatabaseSyncService : Hilt_DatabaseSyncService("DatabaseSyncService") {

    @Inject lateinit var doorbellRepository: DoorbellRepository
    @Inject lateinit var houseRepository: HouseRepository
    @Inject lateinit var lockRepository: LockRepository
    @Inject lateinit var windowActuatorSystemRepository: WindowActuatorSystemRepository
    @Inject lateinit var bridgeRepository: BridgeRepository
    @Inject lateinit var lockCapabilitiesRepository: LockCapabilitiesRepository
    @Inject lateinit var credentialRepository: CredentialRepository
    @Inject lateinit var keypadCapabilitiesRepository: KeypadCapabilitiesRepository
    @Inject lateinit var alarmRepository: AlarmRepositoryImpl
    @Inject lateinit var doorPositionSensorRepository: DoorPositionSensorRepository
    @Inject lateinit var guestListRepository: GuestListRepository
    @Inject lateinit var crashlytics: CrashlyticsHelper
    @Inject lateinit var performace: PerformanceHelper

    val syncUtility: DatabaseSyncUtility by lazy { DatabaseSyncUtility.getInstance(Dispatchers.IO) }

    var apiCallCount = 0
        private set
    var errorCount = 0
        private set
    var staleLockCount = 0
        private set
    var houseCount = 0
        private set
    var doorbellCount = 0
        private set
    var keypadCount = 0
        private set
    var doorPositionSensorCount = 0
        private set

    override fun onHandleIntent(intent: Intent?) {
        apiCallCount = 0
        errorCount = 0
        staleLockCount = 0
        houseCount = 0
        doorbellCount = 0
        keypadCount = 0
        doorPositionSensorCount = 0
        runBlocking { SyncStarter(intent, this@DatabaseSyncService).run() }
    }

    suspend fun syncCurrentUser() = count(syncUtility.syncCurrentUser())

    suspend fun syncHouses() = count(syncUtility.syncHouses())

    suspend fun syncHouse(houseId: String, deleteIfGone: Boolean?) = count(syncUtility.syncHouse(houseId, deleteIfGone))

    suspend fun syncKeypads() = count(syncUtility.syncKeypads())

    suspend fun syncBridges() = count(syncUtility.syncBridges())

    suspend fun syncDoorPositionSensors() = count(syncUtility.syncDoorPositionSensor())

    suspend fun fetchLockMacAddresses(staleLocks: List<LockData>) = syncUtility.syncLockMACs(staleLocks)

    private fun count(data: Data) {
        apiCallCount += data.getInt(DatabaseSyncUtility.API_CALLS, 0)
        errorCount += data.getInt(DatabaseSyncUtility.FAILED_CALLS, 0)
        staleLockCount += data.getInt(DatabaseSyncUtility.LOCK_COUNT, 0)
        houseCount += data.getInt(DatabaseSyncUtility.HOUSE_COUNT, 0)
        doorbellCount += data.getInt(DatabaseSyncUtility.DOORBELL_COUNT, 0)
        keypadCount += data.getInt(DatabaseSyncUtility.KEYPAD_COUNT, 0)
        doorPositionSensorCount += data.getInt(DatabaseSyncUtility.DOOR_POSITION_SENSOR_COUNT, 0)
    }

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(DatabaseSyncService::class.java.simpleName)

        const val TABLES_EXTRA = "com.brabefen.luna.database.sync.tables"

        const val HOUSES = 0x1
        const val KEYPADS = 0x10
        const val BRIDGES = 0x20
        const val CURRENT_USER = 0x40
        const val DOOR_POSITION_SENSORS = 0x80

        /** The intent of the sync being run, null between syncs. */
        @JvmStatic
        @Volatile
        var serviceIntent: Intent? = null

        /** True from the request of a sync until its end. */
        @JvmField
        val syncRunning = AtomicBoolean(false)

        @JvmField
        val lunaBus: LunaBus = LunaBus.getInstance()

        /** Gives true at the end of each sync. */
        @JvmField
        val syncResults: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

        @JvmStatic
        val processLifecycle: Lifecycle
            get() = ProcessLifecycleOwner.get().lifecycle

        /** The observer waiting for the app to resume to start a sync, if one waits. */
        @JvmStatic
        var lifecycleObserver: DefaultLifecycleObserver? = null

        /** The houses and the signed-in user. */
        @JvmStatic
        fun coreTables(): Int = HOUSES or CURRENT_USER

        /** Everything the sync stores. */
        @JvmStatic
        fun allTables(): Int = HOUSES or KEYPADS or BRIDGES or CURRENT_USER or DOOR_POSITION_SENSORS

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            context.startService(intent)
        }

        /**
         * Syncs the tables flagged in [tables]. While a sync runs, no other is started and the
         * Single gives the running one's result.
         */
        @JvmStatic
        fun performSync(context: Context, tables: Int): Single<Boolean> {
            val result = nextResult()
            if (syncRunning.compareAndSet(false, true)) {
                start(context, Intent(context, DatabaseSyncService::class.java).putExtra(TABLES_EXTRA, tables))
            } else {
                logger.debug("[DBSyncV1] A sync is running; waiting for its result")
            }
            return result
        }

        /**
         * Syncs one house. While a sync runs, the house sync is queued after it only when
         * [interruptCurrent]; otherwise the Single gives the running one's result.
         */
        @JvmStatic
        fun performHouseSync(context: Context, houseId: String?, interruptCurrent: Boolean): Single<Boolean> {
            val result = nextResult()
            if (syncRunning.compareAndSet(false, true) || interruptCurrent) {
                syncRunning.set(true)
                start(context, Intent(context, DatabaseSyncService::class.java).putExtra(House.EXTRAS_KEY, houseId))
            } else {
                logger.debug("[DBSyncV1] A sync is running; waiting for its result")
            }
            return result
        }

        /**
         * Runs the transaction on the given database now, on the calling thread, and returns when
         * it is written.
         */
        @JvmStatic
        fun executeSync(definition: DatabaseDefinition, transaction: ITransaction) {
            definition.executeTransaction(transaction)
        }

        /** The result of the next sync to end, kept even if it ends before anyone subscribes. */
        private fun nextResult(): Single<Boolean> =
            syncResults.firstOrError().cache().also { it.subscribe({}, { error -> logger.warn("[DBSyncV1] Sync result failed", error) }) }

        private fun start(context: Context, intent: Intent) {
            val appContext = context.applicationContext ?: context
            Handler(Looper.getMainLooper()).post {
                if (processLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    enqueueWork(appContext, intent)
                } else {
                    lifecycleObserver?.let { processLifecycle.removeObserver(it) }
                    lifecycleObserver = EnqueueWorkLifecycleObserver(appContext, intent).also { processLifecycle.addObserver(it) }
                }
            }
        }
    }
}
