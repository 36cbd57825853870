/*
 * Keeps an in-memory map of window actuator systems, keyed by system id, and keeps it in step with
 * the local database and the remote API. Cache reads answer from the map alone. Refresh methods
 * fetch a system from the API, store its rules and guest users through DBFlow transactions, save
 * the system row, then re-read that row into the map. Delete methods clear matching map entries
 * before the DAO rows, and can cascade to the hub, actuator, remote and capability repositories.
 * Device commands become a target type plus an action key, and the check methods then wait up to
 * 45 seconds on the system's data stream for the device's report.
 */
package com.brabefen.luna.windowactuators.repository

import android.text.TextUtils

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.ModelDatabase
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemDao
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemEntity
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.RuleData
import com.brabefen.luna.model.intermediary.UserData
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isAllSuccessful
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.brabefen.luna.windowactuators.model.WAActionType
import com.brabefen.luna.windowactuators.model.WAHubProvisionData
import com.brabefen.luna.windowactuators.model.WAHubRegistrationData
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.WAOperationResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.request.WAHubRegistrationRequest
import com.brabefen.luna.windowactuators.model.request.WAOperationRequest
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Network and DAO calls that are wrapped in withContext run on defaultDispatcher, which defaults
 * to Dispatchers.IO; methods without that wrapper run on whatever context the caller uses.
 */
class WindowActuatorSystemRepository @Inject constructor(
    private val dao: WindowActuatorSystemDao,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mHouseRepository: HouseRepository,
    internal val hubRepository: WindowActuatorHubRepository,
    internal val remoteRepository: WindowActuatorRemoteRepository,
    internal val actuatorRepository: WindowActuatorActuatorRepository,
    internal val hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
    private val dataStream: RxDataStreamMediator
) {

    /**
     * Maps system id to system. It is the only source for getSystemFromDb and the other cache
     * lookups. It is filled in init and saveSystemEntity and emptied by the delete methods, and
     * updateHubRegistrationInfo changes the cached objects in place.
     */
    private val systemCache = HashMap<String, WindowActuatorSystem>()

    init {
        // rxSingle runs the suspend DAO query and blockingGet holds the constructing thread until
        // every row is loaded, so the cache is full before any method can be called; if two rows
        // share a systemId, the later one wins.
        rxSingle { dao.getAllWindowActuatorSystems() }
            .blockingGet()
            .forEach { systemEntity ->
                systemCache[systemEntity.systemId] = WindowActuatorSystem(systemEntity)
            }
    }

    /**
     * Fails at once, without subscribing, when the system is not cached. Otherwise it takes the
     * first channel event that passes ActuatorStatusChangedFilter and lets
     * CurrentStateMatcher(type) turn it into the Boolean result.
     */
    suspend fun checkOperationResult(systemId: String, type: WindowActuatorStatusType?): AuResult<Boolean> {
        val system =
            getSystemFromDb(systemId) ?: return AuResult.Failure(Error("can not find window system by $systemId"))
        return try {
            // If no matching event arrives within 45 seconds, the timeout raises an error; if the
            // channel completes without one, flatMapSingle on the empty Maybe signals
            // NoSuchElementException. The catch below turns either case into a Failure.
            dataStream.getChannel(system)
                .filter(ActuatorStatusChangedFilter::invoke)
                .firstElement()
                .timeout(45, TimeUnit.SECONDS)
                .flatMapSingle(CurrentStateMatcher(type)::invoke)
                .await()
                .let { AuResult.Success(it) }
        } catch (e: Exception) {
            LOG.error("error, ${e.message}")
            AuResult.Failure(e)
        }
    }

    /**
     * Same wait-and-map pattern as checkOperationResult, but it watches for a factory reset report
     * and maps it with FactoryResetResultMapper.
     */
    suspend fun checkResetResult(systemId: String): AuResult<Boolean> =
        getSystemFromDb(systemId)?.let { system ->
            try {
                dataStream.getChannel(system)
                    .filter(FactoryResetReportFilter::invoke)
                    .firstElement()
                    .timeout(45, TimeUnit.SECONDS)
                    .flatMapSingle(FactoryResetResultMapper::invoke)
                    .await().let { AuResult.Success(it) }

            } catch (e: Exception) {
                LOG.error("error, ${e.message}")
                AuResult.Failure(e)
            }
        } ?: AuResult.Failure(Error("can not find window system by $systemId"))

    suspend fun connectLockToSystem(lockId: String, systemId: String) = withContext(defaultDispatcher) {
        brabeFenAPIClientWrapper.connectLockToSystem(lockId, systemId)
    }

    /**
     * Runs on the caller's context, since there is no withContext here. Only cache entries that
     * match both the house and an id in the list are removed, but the child cleanup below runs for
     * every id in the list.
     */
    suspend fun deleteAllSystemDataBySystemIdsAndHouseId(waSystemIds: List<String>, houseId: String) {
        // filter builds a separate map, so removing keys from systemCache while looping over its
        // keys does not modify the collection being iterated.
        systemCache.filter { (systemId, system) ->
            system.houseId == houseId && systemId in waSystemIds
        }.keys.forEach { systemId ->
            systemCache.remove(systemId)
        }
        dao.deleteSystemBySystemIdsAndHouseId(waSystemIds, houseId)
        // The hub's serial number has to be read before the hub row is deleted on the following
        // lines. Otherwise the serial, and with it the capability rows keyed by it, could no
        // longer be found.
        waSystemIds.forEach { systemId ->
            hubRepository.getHubFromDB(systemId)?.serialNumber?.let {
                hubCapabilitiesRepository.deleteLocalCapabilities(it)
            }
            hubRepository.deleteWindowActuatorHub(systemId)
            actuatorRepository.deleteWindowActuator(systemId)
            remoteRepository.deleteWindowActuatorRemote(systemId)
        }
    }

    /**
     * Rx wrapper for callers still on RxJava; the Single emits Unit once every delete has
     * finished.
     */
    fun deleteAllSystemDataBySystemIdsAndHouseIdRx(waSystemIds: List<String>, houseId: String) = rxSingle {
        deleteAllSystemDataBySystemIdsAndHouseId(waSystemIds, houseId)
    }

    /**
     * Clears every cached system of the house, then the DAO rows for that house, both on
     * defaultDispatcher.
     */
    suspend fun deleteSystemByHouseId(houseId: String) {
        withContext(defaultDispatcher) {
            systemCache.filterValues { system ->
                system.houseId == houseId
            }.keys.forEach { systemId ->
                systemCache.remove(systemId)
            }
            dao.deleteSystemByHouseId(houseId)
        }
    }

    suspend fun deleteSystemDbAndCache(systemId: String) {
        // Map keys are unique, so at most one key matches. The DAO delete sits inside the loop, so
        // it runs only when the id was cached; an uncached id leaves the database untouched.
        systemCache.filterKeys { key ->
            key == systemId
        }.keys.forEach { key ->
            systemCache.remove(key)
            dao.deleteSystemBySystemId(systemId)
        }
    }

    suspend fun disconnectLockToSystem(lockId: String, systemId: String) =
        withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.disconnectLockToSystem(lockId, systemId)
        }

    suspend fun findWADevice(serialNumber: String) = withContext(defaultDispatcher) {
        brabeFenAPIClientWrapper.findWADevice(serialNumber)
    }

    /**
     * Refreshes the children one after another and ignores their results; only the result of the
     * final system refresh is returned.
     */
    suspend fun getAllSystemDataFromApiAndUpdate(systemId: String): AuResult<WindowActuatorSystem> {
        // The hub is refreshed first so that the serial number read from the database on the next
        // line is the current one before the capabilities are updated.
        hubRepository.getWindowActuatorHubAndUpdate(systemId)
        hubRepository.getHubFromDB(systemId)?.serialNumber?.let { serialNumber ->
            hubCapabilitiesRepository.update(serialNumber)
        }
        actuatorRepository.getWindowActuatorAndUpdate(systemId)
        remoteRepository.getWindowActuatorRemoteAndUpdate(systemId)
        return getSystemFromApiAndUpdate(systemId)
    }

    fun getAllSystemDataFromApiAndUpdateRx(systemId: String) = rxSingle {
        getAllSystemDataFromApiAndUpdate(systemId)
    }

    suspend fun getAllWindowActuatorDevices(systemId: String) = withContext(defaultDispatcher) {
        brabeFenAPIClientWrapper.getWindowActuatorDevices(systemId)
    }

    /**
     * A Success is passed through as is; a Failure is rewrapped with the same error, so callers
     * see only AuResult.
     */
    suspend fun getBridgePublicKey(serialNumber: String): AuResult<PublicKeyData> = withContext(defaultDispatcher) {
        when (val result = fetchBridgePublicKey(serialNumber)) {
            is AuResult.Success -> result
            is AuResult.Failure -> AuResult.Failure(result.error)
        }
    }

    /**
     * Fetches the provisioning data, stores it in the DAO and the cache, then builds the result
     * from the re-read database row instead of from the API response.
     */
    suspend fun getProvisionInfoFromAPIAndUpdate(
        systemId: String,
        serialNumber: String
    ): AuResult<WAHubProvisionData> {
        return withContext(defaultDispatcher) {
            when (val result = fetchHubProvisionInfo(systemId, serialNumber)) {
                is AuResult.Failure -> AuResult.Failure(result.error)

                is AuResult.Success -> {
                    updateHubRegistrationInfo(
                        systemId = systemId,
                        pubSubChannel = result.value.pubSubChannel,
                        ratchet = result.value.ratchet,
                        provisionKey = result.value.provisionKey
                    )
                    // If the system row was never saved, the update above changed nothing and this
                    // read returns null, so the method reports Failure even though the API call
                    // succeeded.
                    val entity = dao.getWindowActuatorSystem(systemId)
                    if (entity != null) {
                        LOG.info("SN: $serialNumber provision api update success")
                        // Null columns become empty strings, so the returned data never holds
                        // nulls.
                        AuResult.Success(
                            WAHubProvisionData(
                                pubSubChannel = entity.pubSubChannel.orEmpty(),
                                ratchet = entity.ratchet.orEmpty(),
                                provisionKey = entity.provisionKey.orEmpty()
                            )
                        )
                    } else {
                        AuResult.Failure(Throwable("can not get window data from getProvisionInfoFromAPIAndUpdate"))
                    }
                }
            }
        }
    }

    /**
     * The rules and users are written before the system row. The entity passed to saveSystemEntity
     * is never null here, so that method's delete branch is not reached from this path.
     */
    suspend fun getSystemFromApiAndUpdate(waSystemId: String): AuResult<WindowActuatorSystem> {
        return when (val result = getSystemInfoFromAPI(waSystemId)) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> {
                val system = WindowActuatorSystem(result.value)
                val entity = WindowActuatorSystemEntity(system)
                updateRuleDataToDB(system)
                updateUserData(system)
                saveSystemEntity(entity, waSystemId)
                AuResult.Success(system)
            }
        }
    }

    /**
     * Reads the in-memory cache only, despite the name; it returns null for any id not loaded at
     * startup or saved since.
     */
    fun getSystemFromDb(waSystemId: String) = systemCache[waSystemId]

    /**
     * For hub, remote and actuator serials, the child device is found in its own repository and
     * its systemId is then resolved through the cache; a miss at either step, or any other device
     * type, gives null.
     */
    fun getSystemFromDbByDeviceSerialNumber(serialNumber: String, deviceType: AAEDeviceType): WindowActuatorSystem? =
        when (deviceType) {
            // The first cached system whose serial number matches wins.
            AAEDeviceType.WINDOW_ACTUATOR_SYSTEM -> systemCache.values.find { system -> system.serialNumber == serialNumber }
            AAEDeviceType.WINDOW_ACTUATOR_HUB -> hubRepository.getHubFromDbBySerialNumber(serialNumber)?.systemId?.let(::getSystemFromDb)
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> remoteRepository.getRemoteFromDbBySerialNumber(serialNumber)?.systemId?.let(::getSystemFromDb)
            AAEDeviceType.WINDOW_ACTUATOR_WA -> actuatorRepository.getActuatorFromDbBySerialNumber(serialNumber)?.systemId?.let(::getSystemFromDb)
            else -> null
        }

    fun getSystemListFromDbByHouseId(houseId: String): List<WindowActuatorSystem> =
        systemCache.filterValues { system ->
            houseId == system.houseId
        }.values.toList()

    /**
     * Returns a new list copied from the cache, so later cache changes do not alter it.
     */
    fun getWaSystemFromDBs(): List<WindowActuatorSystem> {
        return if (systemCache.isNotEmpty()) {
            systemCache.values.toList()
        } else {
            listOf()
        }
    }

    suspend fun getWaSystems() = withContext(defaultDispatcher) {
        brabeFenAPIClientWrapper.getWaSystems()
    }

    /**
     * True only when the database holds no actuators and no remotes for the system; the remote
     * query is skipped once actuators are found.
     */
    fun hubOnly(systemId: String) =
        actuatorRepository.getActuatorsFromDB(systemId).isEmpty()
                && remoteRepository.getRemoteListFromDb(systemId).isEmpty()

    /**
     * The wrapper receives fullName ahead of userId, so the argument order here differs from this
     * method's own parameters. This call is not moved to defaultDispatcher.
     */
    suspend fun inviteUserToWindowSystem(
        systemId: String,
        waRule: Rule?,
        userId: String,
        fullName: String,
        userType: String
    ) = brabeFenAPIClientWrapper.inviteUserToWindowSystem(systemId, waRule, fullName, userId, userType)

    @Deprecated("Use coroutine version inviteUserToWindowSystem")
    fun inviteUserToWindowSystemRx(
        systemId: String,
        waRule: Rule?,
        userId: String,
        fullName: String,
        userType: String
    ): Single<Boolean> {
        // Building the Single does not run the call, so an error raised by the request reaches the
        // subscriber through onError rather than this catch.
        return try {
            rxSingle {
                inviteUserToWindowSystem(systemId, waRule, userId, fullName, userType)
            }.map(IsSuccessUnitResult)
        } catch (e: Exception) {
            LOG.error("updateUserRoleForDevice error:$e")
            Single.error(e)
        }
    }

    private suspend fun fetchBridgePublicKey(serialNumber: String) =
        brabeFenAPIClientWrapper.getBridgePublicKeyResult(serialNumber)

    private suspend fun fetchHubProvisionInfo(systemId: String, serialNumber: String) =
        brabeFenAPIClientWrapper.getHubProvisionInfo(systemId, serialNumber)

    /**
     * Turns the operation into a server target type and an action key and sends both in one
     * request for all the given device ids.
     */
    suspend fun operateWADevices(
        systemId: String,
        operation: WAOperation,
        deviceIds: List<String>,
        payload: Any? = null
    ): AuResult<WAOperationResult> = withContext(defaultDispatcher) {
        // This when has no else branch, so a new WAOperation constant will not compile until it is
        // given a target type here and a key in toActionTypeKey.
        val deviceType = when (operation) {
            WAOperation.WA_HUB_ENTER_SEARCH_MODE,
            WAOperation.WA_HUB_REGISTER_DEVICE,
            WAOperation.WA_HUB_FACTORY_RESET -> AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB)
            WAOperation.WA_ACTUATOR_FACTORY_RESET,
            WAOperation.WA_OPERATE_OPEN,
            WAOperation.WA_OPERATE_CLOSE,
            WAOperation.WA_OPERATE_HALF,
            WAOperation.WA_OPERATE_VENT -> AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)
            // Group commands use the literal target "wa_group" rather than a value from
            // AAEDeviceType.
            WAOperation.WA_OPERATE_GROUP_OPEN,
            WAOperation.WA_OPERATE_GROUP_CLOSE,
            WAOperation.WA_OPERATE_GROUP_HALF,
            WAOperation.WA_OPERATE_GROUP_VENT -> "wa_group"
            WAOperation.WA_REMOTE_FACTORY_RESET -> AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_REMOTE)
            WAOperation.WA_OPERATE_LOCK_STATUS,
            WAOperation.WA_OPERATE_LOCK_LOCK,
            WAOperation.WA_OPERATE_LOCK_UNLOCK,
            WAOperation.WA_OPERATE_LOCK_UNLATCH,
            WAOperation.WA_OPERATE_LOCK_SECURE,
            WAOperation.WA_OPERATE_LOCK_CALIBRATE,
            WAOperation.WA_OPERATE_LOCK_DISABLE_HOMEKIT,
            WAOperation.WA_OPERATE_LOCK_REBOOT_LOCK,
            WAOperation.WA_OPERATE_LOCK_TELEMETRY -> AAEDeviceType.toServerString(AAEDeviceType.LOCK)
        }
        // If toServerString returns null for a type, the !! throws a NullPointerException out of
        // this call instead of returning a Failure.
        brabeFenAPIClientWrapper.operateWADevices(
            systemId = systemId,
            operationRequest = WAOperationRequest(
                targetType = deviceType!!,
                targets = deviceIds,
                actionType = operation.toActionTypeKey(),
                actionPayload = payload
            )
        )
    }

    private suspend fun getSystemInfoFromAPI(systemId: String) = brabeFenAPIClientWrapper.getWaSystemInfo(systemId)

    /**
     * Collects the rule names that apply to one user of the system; the result is empty when
     * nothing matches.
     */
    fun parseUserDataOfRule(user: User, windowActuatorSystem: WindowActuatorSystem): ArrayList<String> {
        val rules = ArrayList<String>()
        if (user.isInvitation) {
            val invitations = windowActuatorSystem.invitations
            if (invitations.isNotEmpty()) {
                for (invitation in invitations) {
                    // The identifier is matched by substring on the phone number, and "always"
                    // rules are skipped. Only the first qualifying invitation counts. For example,
                    // with rules "always" then "weekday" on matching identifiers, the result is
                    // ["weekday"].
                    if (invitation.identifier.contains(user.phoneNumber) && invitation.rule != "always") {
                        rules.add(invitation.rule)
                        break
                    }
                }
            } else {
                LOG.info("response of window actuator not include invitations")
            }
        } else {
            val userMap = windowActuatorSystem.users
            if (userMap.isNotEmpty()) {
                // Takes the first user entry whose UserID matches and copies all of its rules.
                userMap.entries.find { (_, value) ->
                    value.UserID == user.userID
                }?.let {
                    rules.addAll(it.value.rules)
                }
            } else {
                LOG.info("user is not invitation or response of window actuator not include users")
            }
        }
        return rules
    }

    /**
     * A null entity means the system is gone, so it is removed from both the database and the
     * cache.
     */
    private suspend fun saveSystemEntity(windowActuatorSystemEntity: WindowActuatorSystemEntity?, waSystemId: String) {
        if (windowActuatorSystemEntity == null) {
            deleteSystemDbAndCache(waSystemId)
            return
        }
        dao.saveWindowActuatorSystem(windowActuatorSystemEntity)
        // The cache is rebuilt from the row as stored; if that read gives null, the entity that
        // was passed in is cached instead, so the cache always receives an entry after a save.
        dao.getWindowActuatorSystem(waSystemId)?.let { waSystemEntity ->
            systemCache[waSystemId] = WindowActuatorSystem(waSystemEntity)
        } ?: run {
            systemCache[waSystemId] = WindowActuatorSystem(windowActuatorSystemEntity)
        }
    }

    /**
     * All three factory reset operations share the RESET key; the target type chosen in
     * operateWADevices tells the hub, actuator and remote apart.
     */
    private fun WAOperation.toActionTypeKey(): String = when (this) {
        WAOperation.WA_HUB_FACTORY_RESET -> WAActionType.ACTION_TYPE_RESET.key
        WAOperation.WA_HUB_ENTER_SEARCH_MODE -> WAActionType.ACTION_TYPE_SEARCH.key
        WAOperation.WA_HUB_REGISTER_DEVICE -> WAActionType.ACTION_TYPE_ASSOCIATE.key
        WAOperation.WA_ACTUATOR_FACTORY_RESET -> WAActionType.ACTION_TYPE_RESET.key
        WAOperation.WA_REMOTE_FACTORY_RESET -> WAActionType.ACTION_TYPE_RESET.key
        WAOperation.WA_OPERATE_OPEN -> WAActionType.ACTION_TYPE_OPEN.key
        WAOperation.WA_OPERATE_CLOSE -> WAActionType.ACTION_TYPE_CLOSE.key
        WAOperation.WA_OPERATE_HALF -> WAActionType.ACTION_TYPE_HALF.key
        WAOperation.WA_OPERATE_VENT -> WAActionType.ACTION_TYPE_VENT.key
        WAOperation.WA_OPERATE_GROUP_OPEN -> WAActionType.ACTION_TYPE_GROUP_OPEN.key
        WAOperation.WA_OPERATE_GROUP_CLOSE -> WAActionType.ACTION_TYPE_GROUP_CLOSE.key
        WAOperation.WA_OPERATE_GROUP_HALF -> WAActionType.ACTION_TYPE_GROUP_HALF.key
        WAOperation.WA_OPERATE_GROUP_VENT -> WAActionType.ACTION_TYPE_GROUP_VENT.key
        WAOperation.WA_OPERATE_LOCK_LOCK -> WAActionType.ACTION_TYPE_LOCK_LOCK.key
        WAOperation.WA_OPERATE_LOCK_UNLOCK -> WAActionType.ACTION_TYPE_LOCK_UNLOCK.key
        WAOperation.WA_OPERATE_LOCK_UNLATCH -> WAActionType.ACTION_TYPE_LOCK_UNLATCH.key
        WAOperation.WA_OPERATE_LOCK_SECURE -> WAActionType.ACTION_TYPE_LOCK_SECURE.key
        WAOperation.WA_OPERATE_LOCK_CALIBRATE -> WAActionType.ACTION_TYPE_LOCK_CALIBRATE.key
        WAOperation.WA_OPERATE_LOCK_DISABLE_HOMEKIT -> WAActionType.ACTION_TYPE_LOCK_DISABLE_HOMEKIT.key
        WAOperation.WA_OPERATE_LOCK_REBOOT_LOCK -> WAActionType.ACTION_TYPE_LOCK_REBOOT_LOCK.key
        WAOperation.WA_OPERATE_LOCK_TELEMETRY -> WAActionType.ACTION_TYPE_LOCK_TELEMETRY.key
        WAOperation.WA_OPERATE_LOCK_STATUS -> WAActionType.ACTION_TYPE_LOCK_STATUS.key
    }

    /**
     * ExtractSystemResult turns the AuResult from the refresh into the Single's value.
     */
    fun getSystemFromApiSingle(systemId: String): Single<WindowActuatorSystem> = rxSingle {
        getSystemFromApiAndUpdate(systemId)
    }.map(ExtractSystemResult)

    suspend fun registerWaHub(registrationRequest: WAHubRegistrationRequest, serialNumber: String) =
        withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.registerWaHub(registrationRequest, serialNumber)
        }

    /**
     * Unlike the Rx version below, this returns the isSuccessFul check directly and does not
     * switch to defaultDispatcher.
     */
    suspend fun removeUserFromWindowSystem(systemId: String, userId: String) =
        isSuccessFul(brabeFenAPIClientWrapper.deleteUserInWindowSystem(systemId, userId))

    @Deprecated("Use coroutine version removeUserFromWindowSystem")
    fun removeUserFromWindowSystemRx(systemId: String, userId: String): Single<Boolean> {
        return try {
            rxSingle {
                brabeFenAPIClientWrapper.deleteUserInWindowSystem(systemId, userId)
            }.map(IsSuccessResult::invoke)
        } catch (e: Exception) {
            LOG.error("updateUserRoleForDevice error:$e")
            Single.error(e)
        }
    }

    /**
     * The remote and actuator refreshes run at the same time as children of this withContext
     * scope. If either throws, awaitAll rethrows and the other is cancelled; if both return, the
     * outcome is Success only when every result succeeded, and the error details are dropped.
     */
    suspend fun updateRemotesAndActuators(systemId: String) = withContext(defaultDispatcher) {
        return@withContext listOf(
            async { fetchRemotesAndUpdate(this@WindowActuatorSystemRepository, systemId) },
            async { fetchActuatorsAndUpdate(this@WindowActuatorSystemRepository, systemId) }
        ).awaitAll().let { results ->
            if (results.isAllSuccessful()) {
                AuResult.Success(Unit)
            } else {
                AuResult.Failure(Throwable("Update Remotes and Actuators with error"))
            }
        }
    }

    /**
     * All of the system's access rules are saved as RuleData in one DBFlow transaction; an empty
     * rule map saves nothing.
     */
    fun updateRuleDataToDB(windowActuatorSystem: WindowActuatorSystem) {
        // save rule to db
        val rules = windowActuatorSystem.accessRules.values.map { RuleData(it) }
        val saveRuleTransaction = FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(RuleData::class.java))
            .addAll(rules)
            .build()
        FlowManager.getDatabase(ModelDatabase::class.java).executeTransaction(saveRuleTransaction)
    }

    /**
     * Builds a UserData for every guest user and saves them all together in one transaction at the
     * end.
     */
    fun updateUserData(windowActuatorSystem: WindowActuatorSystem) {
        val users = arrayListOf<UserData>()
        for (user in windowActuatorSystem.allGuestUsers) {
            // An existing row gets its email and phone replaced only by non-empty values, so a
            // blank API field keeps the stored one, and its window rules are recomputed.
            val userData = UserData.fromDB(user.userID)?.apply {
                if (!TextUtils.isEmpty(user.email)) {
                    this.email = user.email
                }

                if (!TextUtils.isEmpty(user.phoneNumber)) {
                    this.phone = user.phoneNumber
                }

                val rules = parseUserDataOfRule(user, windowActuatorSystem)
                this.setWindowActuatorRules(rules, windowActuatorSystem)
            } ?: UserData(user)
            users.add(userData)
        }

        val transaction = FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(UserData::class.java))
            .addAll(users)
            .build()
        FlowManager.getDatabase(ModelDatabase::class.java).executeTransaction(transaction)
    }

    /**
     * Each system of the house is refreshed from the API. retry(2) resubscribes up to twice after
     * an error, so one system gets at most three attempts, and the refreshed list is then passed
     * to SetWindowActuatorMap for the house.
     */
    fun updateWASystemsOfHouse(house: House): Single<List<WindowActuatorSystem>> {
        return house.houseWaSystems()
            .let { windowActuatorSystem ->
                mHouseRepository.refreshDeviceInfo(windowActuatorSystem) { waSystem ->
                    updateWindowSystemInfo(waSystem).retry(2)
                }
            }
            .map(SetWindowActuatorMap(house))
    }

    /**
     * Same as the overload that takes a systemId; both go through getSystemFromApiSingle.
     */
    fun updateWindowSystemInfo(waSystem: WindowActuatorSystem): Single<WindowActuatorSystem> =
        getSystemFromApiSingle(waSystem.systemId)

    /**
     * Refreshes the system first, so the row and the cache entry exist and
     * updateHubRegistrationInfo can fill them in. If that refresh fails, nothing after it runs.
     */
    suspend fun updateWindowSystemWithProvisionData(data: WAHubRegistrationData, serialNumber: String) =
        withContext(defaultDispatcher) {
            return@withContext when (val result = getSystemFromApiAndUpdate(data.systemId)) {
                is AuResult.Failure -> AuResult.Failure(result.error)

                is AuResult.Success -> {
                    updateHubRegistrationInfo(
                        systemId = data.systemId,
                        pubSubChannel = data.pubSubChannel,
                        ratchet = data.ratchet,
                        provisionKey = data.provisionKey
                    )

                    // The hub refresh and the capability update run at the same time; the result
                    // is Success only if both report success.
                    return@withContext listOf(
                        async { fetchHubAndUpdate(this@WindowActuatorSystemRepository, data) },
                        async { updateHubCapabilities(this@WindowActuatorSystemRepository, serialNumber) }
                    ).awaitAll().let { results ->
                        if (results.isAllSuccessful()) {
                            AuResult.Success(Unit)
                        } else {
                            AuResult.Failure(Throwable("Update Window System with error"))
                        }
                    }
                }
            }
        }

    /**
     * Writes the registration fields to the database row, then patches the cached object in place.
     * Holders of that same object see the new values, and a system that is not cached is updated
     * only in the database.
     */
    suspend fun updateHubRegistrationInfo(systemId: String, pubSubChannel: String, ratchet: String, provisionKey: String) {
        withContext(defaultDispatcher) {
            dao.updateHubRegistrationInfoWithSystemId(systemId, pubSubChannel, ratchet, provisionKey)

            systemCache[systemId]?.let { windowActuatorSystem ->
                windowActuatorSystem.pubSubChannel = pubSubChannel
                windowActuatorSystem.ratchet = ratchet
                windowActuatorSystem.provisionKey = provisionKey
            }
        }
    }

    fun updateWindowSystemInfo(systemId: String): Single<WindowActuatorSystem> {
        return getSystemFromApiSingle(systemId)
    }

    companion object {
        /**
         * The logger is named after the class's simple name.
         */
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorSystemRepository::class.simpleName)
    }
}
