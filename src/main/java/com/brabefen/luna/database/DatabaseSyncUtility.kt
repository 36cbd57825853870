package com.brabefen.luna.database

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brabefen.luna.Injector
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.brandproxy.RemoteConfigDelegate
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.crashlytics.CrashlyticsHelper
import com.brabefen.luna.database.sync.ConcreteDatabaseSyncWorker
import com.brabefen.luna.database.sync.DatabaseSyncCache
import com.brabefen.luna.database.sync.HouseSyncWorker
import com.brabefen.luna.database.sync.UserDevices
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.BridgeData
import com.brabefen.luna.model.intermediary.BridgeData_Table
import com.brabefen.luna.model.intermediary.DoorPositionSensorData
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.model.intermediary.DoorbellData_Table
import com.brabefen.luna.model.intermediary.HouseData
import com.brabefen.luna.model.intermediary.HouseData_Table
import com.brabefen.luna.model.intermediary.KeypadData
import com.brabefen.luna.model.intermediary.KeypadData_Table
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.model.intermediary.LockData_Table
import com.brabefen.luna.model.intermediary.UserData
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The work of a database sync (version 2, run by the sync workers; version 1, DatabaseSyncService,
 * runs the same steps): it fetches the user's houses, locks with their capabilities, doorbells,
 * keypads, bridges and door position sensors from the API and stores them in ModelDatabase,
 * deleting what the server no longer lists. Each sync step returns its counts as work Data under
 * the keys below, which combineData adds up for the sync's analytics event.
 */
class DatabaseSyncUtility @AssistedInject constructor(
    val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    val doorbellRepository: DoorbellRepository,
    val lockRepository: LockRepository,
    val lockCapabilitiesRepository: LockCapabilitiesRepository,
    val keypadRepository: KeypadRepository,
    val bridgeRepository: BridgeRepository,
    val doorPositionSensorRepository: DoorPositionSensorRepository,
    val alarmRepository: AlarmRepositoryImpl,
    val houseRepository: HouseRepository,
    val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
    val userRepository: UserRepository,
    val guestListRepository: GuestListRepository,
    val remoteConfigDelegate: RemoteConfigDelegate,
    val crashlyticsHelper: CrashlyticsHelper,
    @Assisted private val dispatcher: CoroutineDispatcher
) {

    @AssistedFactory
    interface Factory {
        fun create(dispatcher: CoroutineDispatcher): DatabaseSyncUtility
    }

    /**
     * One house's devices as the server has them: each lock's JSON by lock ID and the house's
     * doorbells with their full info, with the calls it took.
     */
    data class DeviceData(
        val houseId: String,
        val locks: Map<String, JsonObject>,
        val doorbells: List<Doorbell>,
        val apiCalls: Int,
        val failedCalls: Int
    )

    /** Calls and stored devices counted by one sync step. */
    private class Counts {
        val apiCalls = AtomicInteger()
        val failedCalls = AtomicInteger()
        val locks = AtomicInteger()
        val houses = AtomicInteger()
        val doorbells = AtomicInteger()
        val keypads = AtomicInteger()
        val doorPositionSensors = AtomicInteger()

        fun <T> call(result: AuResult<T>): AuResult<T> {
            apiCalls.incrementAndGet()
            if (result is AuResult.Failure) {
                failedCalls.incrementAndGet()
            }
            return result
        }

        fun toData(): Data = Data.Builder()
            .putInt(API_CALLS, apiCalls.get())
            .putInt(FAILED_CALLS, failedCalls.get())
            .putInt(LOCK_COUNT, locks.get())
            .putInt(HOUSE_COUNT, houses.get())
            .putInt(DOORBELL_COUNT, doorbells.get())
            .putInt(KEYPAD_COUNT, keypads.get())
            .putInt(DOOR_POSITION_SENSOR_COUNT, doorPositionSensors.get())
            .build()
    }

    /**
     * Deletes the rows that can't be addressed any more: those stored without their key.
     */
    suspend fun sanitizeDatabase() = withContext(dispatcher) {
        SQLite.delete(HouseData::class.java).where(HouseData_Table.houseID.isNull()).execute()
        SQLite.delete(LockData::class.java).where(LockData_Table.LockID.isNull()).execute()
        SQLite.delete(DoorbellData::class.java).where(DoorbellData_Table.doorbellID.isNull()).execute()
        SQLite.delete(KeypadData::class.java).where(KeypadData_Table.keypadID.isNull()).execute()
        SQLite.delete(BridgeData::class.java).where(BridgeData_Table.bridgeID.isNull()).execute()
    }

    /**
     * Fetches the signed-in user's profile and stores it as the current user.
     */
    suspend fun syncCurrentUser(): Data = withContext(dispatcher) {
        val counts = Counts()
        counts.apiCalls.incrementAndGet()
        val user = userRepository.updateAndGetUserInfo(refresh = true)
        if (user == null) {
            counts.failedCalls.incrementAndGet()
        } else {
            user.writeToDB()
            User.setCurrentUser(user)
        }
        counts.toData()
    }

    /**
     * Syncs every house of the user. Houses the server no longer lists are deleted with their
     * locks and doorbells; a house whose fetch fails keeps what is stored.
     */
    suspend fun syncHouses(): Data = withContext(dispatcher) {
        val counts = Counts()
        val houseList = counts.call(houseRepository.getHouseList())
        if (houseList !is AuResult.Success) {
            logger.warn("[DBSyncV2] Could not get the house list", (houseList as AuResult.Failure).error)
            return@withContext counts.toData()
        }
        val houseIds = houseList.value.map { it.houseId }
        val houses = coroutineScope { FetchHousesByIdLambda(houseIds, this@DatabaseSyncUtility) }
        counts.apiCalls.addAndGet(houseIds.size)
        counts.failedCalls.addAndGet(houseIds.size - houses.size)
        DatabaseSyncCache.setHouses(houses)

        houseRepository.housesFromDB()
            .filter { it.houseID !in houseIds }
            .forEach { deleteHouse(it) }

        val devices = coroutineScope { FetchDeviceDataListLambda(houses.keys.toList(), this@DatabaseSyncUtility).awaitAll() }
        DatabaseSyncCache.setDeviceCache(
            UserDevices(
                locks = devices.flatMap { it.locks.entries }.associate { it.key to it.value },
                doorbells = devices.flatMap { it.doorbells }
            )
        )
        devices.forEach { deviceData ->
            counts.apiCalls.addAndGet(deviceData.apiCalls)
            counts.failedCalls.addAndGet(deviceData.failedCalls)
            storeHouse(houses.getValue(deviceData.houseId), deviceData, counts)
        }
        counts.toData()
    }

    /**
     * Syncs one house. When the house can't be fetched and [deleteIfGone] is true, the stored house
     * is deleted; otherwise it is kept as it is.
     */
    suspend fun syncHouse(houseId: String, deleteIfGone: Boolean?): Data = withContext(dispatcher) {
        val counts = Counts()
        val house = when (val result = counts.call(fetchHouse(houseId))) {
            is AuResult.Success -> result.value
            is AuResult.Failure -> null
        }
        if (house == null) {
            if (deleteIfGone == true) {
                houseRepository.houseFromDB(houseId)?.let { deleteHouse(it) }
            }
            return@withContext counts.toData()
        }
        DatabaseSyncCache.setHouses(DatabaseSyncCache.cachedHouses() + (houseId to house))
        val deviceData = fetchDeviceData(houseId)
        counts.apiCalls.addAndGet(deviceData.apiCalls)
        counts.failedCalls.addAndGet(deviceData.failedCalls)
        storeHouse(house, deviceData, counts)
        counts.toData()
    }

    suspend fun fetchHouse(houseId: String): AuResult<House?> = houseRepository.getHouseInfo(houseId)

    /**
     * Fetches the JSON of every lock and the info of every doorbell of a house fetched by this
     * sync (DatabaseSyncCache); the calls run one after the other.
     */
    suspend fun fetchDeviceData(houseId: String): DeviceData {
        val counts = Counts()
        val house = DatabaseSyncCache.cachedHouses()[houseId]
        val locks = LinkedHashMap<String, JsonObject>()
        house?.houseLockIds()?.forEach { lockId ->
            val result = counts.call(lockRepository.getLockInfoJsonObject(lockId))
            if (result is AuResult.Success) {
                locks[lockId] = result.value
            }
        }
        val doorbells = house?.houseDoorbells().orEmpty().filter { doorbell ->
            counts.apiCalls.incrementAndGet()
            doorbellRepository.coUpdateDoorbellInfo(doorbell).also { updated ->
                if (!updated) counts.failedCalls.incrementAndGet()
            }
        }
        return DeviceData(houseId, locks, doorbells, counts.apiCalls.get(), counts.failedCalls.get())
    }

    /**
     * Stores a house with its locks (and their users, rules and capabilities), its doorbells and
     * its users, then deletes the stored locks of the house that the server no longer lists.
     */
    private suspend fun storeHouse(house: House, deviceData: DeviceData, counts: Counts) {
        saveAll(listOf(HouseData(house)))
        counts.houses.incrementAndGet()

        val locks = deviceData.locks.map { (lockId, json) ->
            Lock(json).also { lock ->
                lock.id = lockId
                lockRepository.updateRuleDataToDB(lock)
                syncLockCapabilities(lock, counts)
            }
        }
        saveAll(locks.map { LockData(it) })
        locks.forEach { lock -> lockRepository.updateUserData(deviceData.locks.getValue(lock.id), lock) }
        counts.locks.addAndGet(locks.size)

        val houseLockIds = house.houseLockIds()
        lockRepository.queryLockDataByHouse(house.houseID)
            .filter { it.lockID !in houseLockIds }
            .mapNotNull { lockRepository.lockFromDB(it.lockID) }
            .forEach { lockRepository.deleteLock(it) }

        deviceData.doorbells.forEach { doorbellRepository.writeToDB(it) }
        counts.doorbells.addAndGet(deviceData.doorbells.size)

        house.houseWaSystems().forEach { system ->
            counts.call(windowActuatorSystemRepository.getSystemFromApiAndUpdate(system.systemId))
        }
        house.houseAlarms().forEach { hub -> counts.call(alarmRepository.getAlarmHubDetails(hub.alarmId, true)) }

        syncHouseUsers(house, counts)
    }

    /**
     * Stores the users of a house that have no row yet; when the house has an alarm, each user's
     * alarm credentials are synced or, for another user without an alarm credential, removed.
     */
    private suspend fun syncHouseUsers(house: House, counts: Counts) {
        val guestList = counts.call(guestListRepository.getHouseUsers(house.houseID))
        if (guestList !is AuResult.Success) {
            return
        }
        val users = guestList.value.owners + guestList.value.guests
        users.filter { UserData.fromDB(it.id) == null }.forEach { SaveUserDataLambda(it) }
        val currentUserId = User.currentUser()?.userID ?: return
        if (house.hasAlarms()) {
            users.forEach { CleanupUserCredentialsLambda(it, currentUserId, this, house.houseID) }
        }
    }

    /**
     * Fetches and stores a user's credentials for each alarm of the house.
     */
    suspend fun syncUserAlarmCredentials(userId: String, houseId: String) {
        val house = DatabaseSyncCache.cachedHouses()[houseId] ?: houseRepository.houseFromDB(houseId) ?: return
        house.houseAlarms().forEach { alarm ->
            val result = alarmRepository.getAlarmUserCredentials(alarm.id, userId)
            if (result is AuResult.Success) {
                alarmRepository.saveAlarmUserCredentialsToDatabaseAsync(result.value)
            }
        }
    }

    private suspend fun syncLockCapabilities(lock: Lock, counts: Counts) {
        val input = CapabilitiesInput(
            deviceType = AAEDeviceType.LOCK.toQueryString(),
            deviceID = lock.id,
            serialNumber = lock.serial,
            hostHardwareID = lock.hostHardwareID
        )
        val result = counts.call(lockCapabilitiesRepository.updateDeviceCapabilitiesCoroutine(input))
        lock.capabilities = if (result is AuResult.Success) {
            result.value
        } else {
            lockCapabilitiesRepository.local.getDeviceCapabilities(lock.id)
        }
    }

    private suspend fun deleteHouse(house: House) {
        lockRepository.queryLockDataByHouse(house.houseID)
            .mapNotNull { lockRepository.lockFromDB(it.lockID) }
            .forEach { lockRepository.deleteLock(it) }
        SQLite.delete(DoorbellData::class.java).where(DoorbellData_Table.houseID.eq(house.houseID)).execute()
        houseRepository.deleteFromDB(house.houseID)
    }

    /**
     * Fetches each keypad of the stored locks and stores it with its capabilities.
     */
    suspend fun syncKeypads(): Data = withContext(dispatcher) {
        val counts = Counts()
        val keypadIds = lockRepository.locksFromDB().mapNotNull { it.keypad?.id }.distinct()
        val keypads = keypadIds.mapNotNull { keypadId ->
            when (val result = counts.call(keypadRepository.getKeypadJsonObject(keypadId))) {
                is AuResult.Success -> Keypad(result.value).also { it.id = keypadId }
                is AuResult.Failure -> null
            }
        }
        saveAll(keypads.map { KeypadData(it) })
        keypads.mapNotNull { it.serial }.forEach { serial ->
            counts.call(keypadCapabilitiesRepository.getKeypadCapabilitiesAndUpdate(serial))
        }
        counts.keypads.addAndGet(keypads.size)
        counts.toData()
    }

    /**
     * Fetches the user's bridges and replaces the stored ones with them.
     */
    suspend fun syncBridges(): Data = withContext(dispatcher) {
        val counts = Counts()
        counts.call(bridgeRepository.syncBridges())
        counts.toData()
    }

    /**
     * Fetches each door position sensor of the stored locks and stores it.
     */
    suspend fun syncDoorPositionSensor(): Data = withContext(dispatcher) {
        val counts = Counts()
        val sensorIds = lockRepository.locksFromDB()
            .mapNotNull { lockRepository.findLockData(it.id)?.doorPositionSensorID }
            .distinct()
        val sensors = sensorIds.mapNotNull { sensorId ->
            when (val result = counts.call(doorPositionSensorRepository.getDoorPositionSensorInfo(sensorId))) {
                is AuResult.Success -> DoorPositionSensorData(DoorPositionSensor.fromResponse(result.value))
                is AuResult.Failure -> null
            }
        }
        saveAll(sensors)
        counts.doorPositionSensors.addAndGet(sensors.size)
        counts.toData()
    }

    /**
     * Fills in the MAC address of stored locks that have none, from the user's lock list. The
     * server writes the address with dots, stored with colons.
     */
    suspend fun syncLockMACs(locks: List<LockData>) = withContext(dispatcher) {
        val userLocks = FetchUserLocksLambda(this@DatabaseSyncUtility) ?: return@withContext
        val updated = locks.mapNotNull { lockData ->
            userLocks[lockData.lockID]?.macAddress?.let { mac ->
                lockData.setMacAddress(mac.replace('.', ':'))
                lockData
            }
        }
        saveAll(updated)
    }

    /**
     * Saves the rows in one ModelDatabase transaction and returns once it is written.
     */
    private suspend inline fun <reified T : Any> saveAll(models: List<T>) {
        if (models.isEmpty()) {
            return
        }
        val transaction = FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(T::class.java))
            .addAll(models)
            .build()
        suspendCancellableCoroutine { continuation ->
            FlowManager.getDatabase(ModelDatabase::class.java)
                .beginTransactionAsync(transaction)
                .success(SyncTransactionSuccessCallback(continuation))
                .error(SyncTransactionErrorCallback(continuation))
                .build()
                .execute()
        }
    }

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(DatabaseSyncUtility::class.java.simpleName)

        const val API_CALLS = "API_Calls_Number"
        const val FAILED_CALLS = "Failed_Calls_Number"
        const val LOCK_COUNT = "Lock_Count_Number"
        const val HOUSE_COUNT = "House_Count_Number"
        const val DOORBELL_COUNT = "Doorbell_Count_Number"
        const val KEYPAD_COUNT = "Keypad_Count_Number"
        const val DOOR_POSITION_SENSOR_COUNT = "DoorPositionSensor_Count_Number"

        /** The unique WorkManager name of the sync; a start-up cancels work left under it. */
        const val SYNC_WORK_NAME = "databaseSyncTask"

        /** The result of each finished sync work: true when it succeeded. */
        @JvmField
        val notifier: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

        /** True while a sync work runs. */
        @JvmField
        val isSyncing = AtomicBoolean(false)

        fun getInstance(dispatcher: CoroutineDispatcher): DatabaseSyncUtility =
            Injector.getAppEntryPoint().databaseSyncUtilityFactory().create(dispatcher)

        /**
         * Adds up the counts of the sync steps' results; empty when there are none.
         */
        fun combineData(dataList: List<Data>): Data {
            if (dataList.isEmpty()) {
                return Data.EMPTY
            }
            val builder = Data.Builder()
            listOf(API_CALLS, FAILED_CALLS, LOCK_COUNT, HOUSE_COUNT, DOORBELL_COUNT, KEYPAD_COUNT, DOOR_POSITION_SENSOR_COUNT)
                .forEach { key -> builder.putInt(key, dataList.sumOf { it.getInt(key, 0) }) }
            return builder.build()
        }

        /**
         * Runs a sync as unique work: a house sync when [inputData] holds HouseSyncWorker's house
         * ID, else a sync of the tables it names. A sync already running is kept unless
         * [interruptCurrent]. The Single gives the result of the sync that finishes next.
         */
        fun performDatabaseSyncRx(
            context: Context,
            scope: CoroutineScope,
            interruptCurrent: Boolean = false,
            inputData: Data
        ): Single<Boolean> = notifier.firstOrError().doOnSubscribe {
            val workerClass = if (inputData.keyValueMap.containsKey(HouseSyncWorker.HOUSE_ID_KEY)) {
                HouseSyncWorker::class.java
            } else {
                ConcreteDatabaseSyncWorker::class.java
            }
            val request = OneTimeWorkRequest.Builder(workerClass).setInputData(inputData).build()
            val workManager = WorkManager.getInstance(context)
            workManager.enqueueUniqueWork(
                SYNC_WORK_NAME,
                if (interruptCurrent) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                request
            )
            scope.launch {
                WorkInfoFlowCollectLambda(
                    workManager.getWorkInfosForUniqueWorkFlow(SYNC_WORK_NAME)
                        .mapNotNull { infos -> infos.firstOrNull { !it.state.isFinished } ?: infos.lastOrNull() }
                        .transformWhile { info: WorkInfo ->
                            emit(info)
                            !info.state.isFinished
                        }
                )
            }
        }
    }
}
