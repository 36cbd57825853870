/*
 * Keeps the app's lock records in step between the server and two local stores: DBFlow tables
 * (LockData, UserData, RuleData) and the lockDao entity store that feeds LiveData. Local reads
 * build a Lock from each stored row and then attach its stored capabilities through
 * loadCapabilities. The refresh paths (updateLockInfo on Rx, coUpdateLockInfo on coroutines) fetch
 * server data, merge it into the given Lock with lock.update, push the bridge link, reload
 * capabilities and write both stores. syncLockInfo instead builds new Lock objects from the user's
 * locks JSON and fetches capabilities only while a config flag is unset. The small nested function
 * classes serve as Rx mappers and callbacks, and the Rx wrappers let Java callers use the suspend
 * functions.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.database.devices.LockEntity
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.HostHardwareLockInfo
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.brabefen.ble2.proto.UnityHostLockInfo
import com.brabefen.luna.Injector
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.database.ModelDatabase
import com.brabefen.luna.database.devices.LockDao
import com.brabefen.luna.model.AddOwnersModel
import com.brabefen.luna.model.House
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.model.Role
import com.brabefen.luna.model.User
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.deviceResourceModel.LockInfoResponse
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.model.intermediary.LockData_Table
import com.brabefen.luna.model.intermediary.RuleData
import com.brabefen.luna.model.intermediary.RuleData_Table
import com.brabefen.luna.model.intermediary.UserData
import com.brabefen.luna.model.lock.AddLockToHouseRequest
import com.brabefen.luna.model.lock.LockMineDtoDetail
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateResponse
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.model.settings.user.LockNotificationType
import com.brabefen.luna.model.settings.user.LockNotifications
import com.brabefen.luna.model.userAccess.RuleIdResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.ui.setup.lock.SmartLockSetupActivity
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.valueOrNull
import com.quabevan.network.ApiResponse
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * The coroutine wrappers below move their work onto defaultDispatcher, which is IO unless the
 * injector passes another one; coUpdateLockInfo takes its own dispatcher instead.
 */
class LockRepository  @Inject constructor(
    private val api: BrabeFenAPIClientWrapper,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val lockDao: LockDao,
    private val bridgeRepository: BridgeRepository,
    private val lockCapabilitiesRepository: LockCapabilitiesRepository
) {

    /**
     * The Select is built on first use and then shared by every query helper, each of which starts
     * a new chain with select.from(...).
     */
    private val lazySelect = lazy { Select() }
    private val select: Select
        get() = lazySelect.value

    /**
     * Loads every stored lock, each with its capabilities, and keeps those where the user is an
     * owner or a guest, in the order the table returns them; an empty table gives an empty list.
     */
    fun locksOfUser(user: User): List<Lock> {
        val allLocks = locksFromDB()
        val myLocks: ArrayList<Lock> = ArrayList()

        allLocks.forEach { lock: Lock ->
            if (lock.hasOwner(user) || lock.isGuest(user))
                myLocks.add(lock)
        }

        return myLocks
    }

    /**
     * A null id returns null without querying. A missing row also gives null, so callers cannot
     * tell the two cases apart.
     */
    fun lockFromDB(lockID: String?): Lock? {
        if (lockID != null) {
            findLockData(lockID)?.let { data ->
                val lock = Lock(data)
                loadCapabilities(lock)
                return lock
            }
        }

        return null
    }

    /**
     * Each row becomes a new Lock whose capabilities are reloaded from the local capability store,
     * so nothing is cached between calls.
     */
    fun locksFromDB(): List<Lock> {
        return queryAllLockData().map { lockData ->
            Lock(lockData).also { lock ->
                loadCapabilities(lock)
            }
        }
    }

    /**
     * The result is sorted by LockName in ascending order (the true argument). Ids with no stored
     * row are skipped, so the list can be shorter than lockIDs.
     */
    fun locksFromDBWithIDs(lockIDs: Collection<String>): List<Lock> {
        return queryLockDataByIds(lockIDs).map { lockData ->
            Lock(lockData).also { lock ->
                loadCapabilities(lock)
            }
        }
    }

    /**
     * The lookup matches the stored HouseID column against house.houseID, so only locks saved with
     * that house id are returned.
     */
    fun locksFromDBofHouse(house: House): List<Lock> {
        return queryLockDataByHouse(house.houseID).map { lockData ->
            Lock(lockData).also { lock ->
                loadCapabilities(lock)
            }
        }
    }

    /** Private API */

    private fun initRelatedCapabilities(deviceID: String, lockCapabilities: LockCapabilities) {
        // Every time capabilities are loaded, the related-capability list starts empty, whatever
        // it held before.
        lockCapabilities.relatedCapabilities = ArrayList()
    }

    private fun loadCapabilities(lock: Lock) {
        // The stored capabilities replace the current ones, also when none are stored
        lock.capabilities = lockCapabilitiesRepository.local
            .getDeviceCapabilities(lock.id) as LockCapabilities?
        if (lock.capabilities != null) {
            // An explicit cast is needed because Kotlin cannot smart-cast a mutable property of
            // another object, even right after the null check.
            initRelatedCapabilities(lock.id, lock.capabilities as LockCapabilities)
        }
    }

    /**
     * Clearing the in-memory field keeps the Lock in line with the store, because a later
     * loadCapabilities would also set it to null.
     */
    fun deleteCapabilities(lock: Lock) {
        lockCapabilitiesRepository.local.deleteCapabilities(lock.id)
        lock.capabilities = null
    }

    /**
     * Removes everything tied to the lock: stored capabilities, its bridge link (updated to null),
     * its LockData row, the RuleData rows whose ids are in lock.ruleIDs, and its DeviceLocation if
     * one exists. The lockDao entity is not touched here.
     */
    suspend fun deleteLock(lock: Lock) {
        deleteCapabilities(lock)
        bridgeRepository.update(lock, null)
        LockData(lock).delete()
        Delete.table(RuleData::class.java, RuleData_Table.ruleID.`in`(lock.ruleIDs))
        DeviceLocation.ofDevice(lock.id)?.delete()
    }

    /**
     * Returns the single row whose LockID matches, or null when none does.
     */
    fun findLockData(lockID: String?) = select
        .from(LockData::class.java)
        .where(LockData_Table.LockID.eq(lockID))
        .querySingle() as LockData?

    private fun queryAllLockData() = select
        .from(LockData::class.java)
        .queryList()

    /**
     * Public, unlike the other query helpers, and it returns raw LockData rows with no
     * capabilities attached.
     */
    fun queryLockDataByHouse(houseID: String?) = select
        .from(LockData::class.java)
        .where(LockData_Table.HouseID.eq(houseID))
        .queryList()

    private fun queryLockDataByIds(lockDataIDs: Collection<String>?) = select
        .from(LockData::class.java)
        .where(LockData_Table.LockID.`in`(lockDataIDs))
        .orderBy(LockData_Table.LockName, true)
        .queryList()

    /**
     * Reads from lockDao, not from the DBFlow tables. Its data changes only when updateLock or
     * LockUpdateHandler calls saveLock.
     */
    fun getLock(id: String): LiveData<LockEntity> {
        return lockDao.getSavedLock(id)
    }

    /**
     * Used by updateLockInfo's onErrorReturn so that the stream emits the unchanged lock instead
     * of an error. The throwable is not logged.
     */
    private fun keepLockOnError(lock: Lock?, it: Throwable): Lock {
        LOG.debug("Updating information")
        return lock!!
    }

    /**
     * Sends a partial update of the form {"module":{"status":"<enrollmentState.toString()>"}}.
     */
    suspend fun updateLockWithModuleStatus(lock: Lock, enrollmentState: ModuleEnrollmentStatus) {

        val status = JsonObject().apply {
            addProperty("status", enrollmentState.toString())
        }
        val root = JsonObject().apply {
            add("module", status)
        }
        api.updateLockInfo(lock, root)
    }

    /**
     * Matching ignores case, so "ab12" finds a lock stored with serial "AB12". The first match
     * wins, and capabilities are loaded for every lock before the search.
     */
    fun getLockBySerialNumber(serialNumber: String): Lock? {
        val allLocks = locksFromDB()
        allLocks.forEach {
            if (serialNumber.equals(it.serial, ignoreCase = true)) {
                return it
            }
        }
        return null
    }

    fun deleteCredentialOnlyUser(user: User) {
        UserData(user).delete()
    }

    /**
     * Waits for the lock's credential-only users, then saves all of them as UserData in one
     * FastStoreModelTransaction, which inserts new rows and updates existing ones. An empty list
     * saves nothing.
     */
    suspend fun saveCredentialOnlyUserToDB(lock: Lock) {

        val users = lock.allCredentialsOnlyUsers.await()
        val userDataList = users.map { user ->
            UserData(user)
        }

        val userModelAdapter = FlowManager.getModelAdapter(UserData::class.java)

        val userDataTransaction =
            FastStoreModelTransaction.saveBuilder(userModelAdapter).addAll(userDataList).build()

        val database = FlowManager.getDatabase(ModelDatabase::class.java)
        database.executeTransaction(userDataTransaction)
    }

    // Rx java wrapper for Java code
    fun saveCredentialOnlyUserToDBRx(lock: Lock): Single<Unit> = rxSingle {
        saveCredentialOnlyUserToDB(lock)
    }

    @Deprecated(
        message = "delete lock for java code",
        replaceWith = ReplaceWith("rxSingle { deleteLock(lock) }", "kotlinx.coroutines.rx2.rxSingle")
    )
    /**
     * rxSingle starts deleteLock when the Single is subscribed and emits Unit once it finishes.
     */
    fun deleteLockRx(lock: Lock): Single<Unit> = rxSingle {
        deleteLock(lock)
    }

    /**
     * Saves each rule in lock.allRules as a RuleData row in one batch transaction. Rows for rules
     * no longer in allRules are left in place.
     */
    fun updateRuleDataToDB(lock: Lock) {
        val rules = lock.allRules

        val rulesDataList = rules.map { rule ->
            RuleData(rule)
        }

        val ruleDataModelAdapter = FlowManager.getModelAdapter(RuleData::class.java)

        val ruleDataTransaction =
            FastStoreModelTransaction.saveBuilder(ruleDataModelAdapter).addAll(rulesDataList)
                .build()

        val database = FlowManager.getDatabase(ModelDatabase::class.java)
        database.executeTransaction(ruleDataTransaction)
    }

    /**
     * Collects the rule ids that lockJson gives this user. Invitations are matched by phone
     * number, and the "always" rule is dropped. For example, phoneNumber "5551234" with
     * invitations [{identifier:"+15551234",rule:"r1"},{identifier:"+15551234",rule:"always"}]
     * gives ["r1"]. Other users get every entry of users[userID].rules unfiltered. A missing key
     * gives an empty list.
     */
    fun parseUserDataOfRule(user: User, lockJson: JsonObject): ArrayList<String> {
        val ruleIds = ArrayList<String>()
        if (user.isInvitation) {
            if (lockJson.has(INVITATIONS)) {
                for (element in lockJson.get(INVITATIONS).asJsonArray) {
                    val invitation = element as JsonObject
                    if (invitation.has(IDENTIFIER)) {
                        val identifier = invitation.get(IDENTIFIER).asString
                        // A substring match, so an identifier with a country code or other prefix
                        // still matches the stored phone number.
                        if (identifier.isNotEmpty() && identifier.contains(user.phoneNumber)) {
                            val rule = invitation.get(RULE).asString
                            if (rule != ALWAYS) {
                                ruleIds.add(rule)
                            }
                        }
                    }
                }
            } else {
                LOG.info("response of lock not include invitations")
            }
        } else if (lockJson.has(USERS)) {
            val users = lockJson.getAsJsonObject(USERS)
            if (users.has(user.userID)) {
                val userJson = users.getAsJsonObject(user.userID)
                if (userJson.has(RULES)) {
                    for (element in userJson.getAsJsonArray(RULES)) {
                        ruleIds.add(element.asString)
                    }
                }
            }
        } else {
            LOG.info("user is not invitation or response of lock not include users")
        }
        return ruleIds
    }

    /**
     * Merges guests and invited owners or guests into UserData rows. Users already stored keep
     * their old email or phone unless the new value is non-empty, and they get their rule ids from
     * lockJson. New users are saved from the User object without parsed rules. All rows are
     * written in one transaction.
     */
    fun updateUserData(lockJson: JsonObject, lock: Lock) {
        val users = lock.guests
        users.addAll(lock.invitedOwnersAndGuests)

        val userDataList = users.map { user ->
            val userData = UserData.fromDB(user.userID)
            if (userData == null) {
                UserData(user)
            } else {
                if (!TextUtils.isEmpty(user.email)) {
                    userData.setEmail(user.email)
                }
                if (!TextUtils.isEmpty(user.phoneNumber)) {
                    userData.setPhone(user.phoneNumber)
                }
                userData.setLockRules(parseUserDataOfRule(user, lockJson), lock)
                userData
            }
        }

        val userModelAdapter = FlowManager.getModelAdapter(UserData::class.java)

        val userDataTransaction =
            FastStoreModelTransaction.saveBuilder(userModelAdapter).addAll(userDataList).build()

        val database = FlowManager.getDatabase(ModelDatabase::class.java)
        database.executeTransaction(userDataTransaction)
    }

    /**
     * Goes through the static client rather than api. The callback changes the in-memory name only
     * when the server returns true, and it does not write the lock to the database.
     */
    fun setLockName(lock: Lock, name: String): Single<Boolean> {
        val json = JsonObject().apply {
            addProperty("LockName", name)
        }
        return BrabeFenAPIClient
            .updateLockInfo(lock, json).doOnSuccess(LockNameUpdateCallback(lock, name))
    }

    /**
     * Sends {"doorStateOpenTimeout": newTime} and emits the client's success flag.
     */
    fun setDoorAjarTime(lock: Lock, newTime: Int): Single<Boolean> {
        val root = JsonObject().apply {
            addProperty("doorStateOpenTimeout", newTime)
        }

        return BrabeFenAPIClient.updateLockInfo(lock, root)
    }

    /**
     * Returns the full ApiResponse, so the caller can inspect error details and not just a flag.
     */
    suspend fun setIntegrationMode(lock: Lock, integrationMode: Boolean): ApiResponse<JsonObject> {
        val json = JsonObject().apply {
            addProperty("integrationModeEnabled", integrationMode)
        }

        return api.updateLockInfoResponse(lock, json)
    }

    /**
     * Fetches the raw lock JSON and applies it through LockUpdateHandler, which blocks while the
     * bridge updates. Any error, from the fetch or from the handler, is replaced by the original
     * lock, so subscribers never see a failure.
     */
    fun updateLockInfo(lock: Lock): Single<Lock> {
        return BrabeFenAPIClient.getRawLockInfo(lock.id)
            .map(LockUpdateHandler(lock, this))
            .onErrorReturn { keepLockOnError(lock, it) }
    }

    /**
     * fromCallable builds {"zWaveEnabled": enabled} only when the Single is subscribed. The mapper
     * then sends it as a lock info update.
     */
    fun notifyServerOfZWaveEnabledForLock(lock: Lock, enabled: Boolean): Single<Boolean> =
            Single.fromCallable { zWaveEnabledJson(enabled) }
                    .flatMap(LockInfoUpdateJsonMapper(lock)::invoke)

    /**
     * Sends {"hostLockInfo":{"productID":…, "productTypeID":…}} taken from the BLE host lock info.
     */
    fun updateHostLockInfo(lock: Lock, info: UnityHostLockInfo): Single<Boolean> {
        return Single.fromCallable { hostLockInfoJson(info) }
                .flatMap(LockInfoUpdateJsonMapperAlt(lock)::invoke)
    }

    /**
     * Any result that is not a Success, or a Success with a null value, counts as unknown and
     * gives false.
     */
    suspend fun hasKnownStatus(lockId: String): Boolean {
        val remoteLockStatus =
            (api.getLockStatus(lockId) as? AuResult.Success<*>)?.value as RemoteLockStatus?
        return remoteLockStatus?.hasKnownState() == true
    }

    /**
     * Maps the lock-info request onto ownership. A value gives CURRENT_USER. A thrown HTTP 403
     * gives OTHER_USER, and 404 gives NONE. Other thrown errors become a Failure with that error.
     * A non-thrown result with no value becomes a Failure with "Unknown exception", because error
     * stays null.
     */
    suspend fun isLockOwned(lock: Lock): AuResult<Pair<Lock, SmartLockSetupActivity.LockOwnership>> =
        withContext(defaultDispatcher) {
            var ownership: Pair<Lock, SmartLockSetupActivity.LockOwnership>? = null
            var error: Throwable? = null

            runCatching { api.getLockInfo(lock.id) }
                .onFailure { e ->
                    error = e
                    ownership = if (e is HttpException) {
                        when (e.code()) {
                            403 -> lock to SmartLockSetupActivity.LockOwnership.OTHER_USER
                            404 -> lock to SmartLockSetupActivity.LockOwnership.NONE
                            else -> null
                        }
                    } else {
                        null
                    }
                }
                .onSuccess { result ->
                    ownership = result.valueOrNull()?.let { ownedLock ->
                        ownedLock to SmartLockSetupActivity.LockOwnership.CURRENT_USER
                    }
                }

            ownership?.let { AuResult.Success(it) }
                ?: AuResult.Failure(error ?: RuntimeException("Unknown exception"))
        }

    suspend fun setLockNotificationSettings(
        lockId: String,
        userId: String,
        notificationType: LockNotificationType
    ): AuResult<Unit> = api.setLockNotifications(lockId, userId, notificationType)

    /**
     * Body for the Z-Wave toggle, for example {"zWaveEnabled":true}.
     */
    private fun zWaveEnabledJson(zWaveEnabled: Boolean): JsonObject {
        return JsonObject().apply {
            addProperty("zWaveEnabled", zWaveEnabled)
        }
    }

    /**
     * The product fields are nested under "hostLockInfo" and not sent at the top level.
     */
    private fun hostLockInfoJson(lockInfo: UnityHostLockInfo): JsonObject {
        return JsonObject().apply {
            addProperty("productID", lockInfo.productID)
            addProperty("productTypeID", lockInfo.productTypeID)
        }.let { root ->
            JsonObject().apply {
                add("hostLockInfo", root)
            }
        }
    }

    /**
     * The save runs on the caller's thread, and it inserts or updates the LockData row built from
     * the lock. The log uses a hash of the id instead of the raw id.
     */
    fun writeToDBAsync(lock: Lock) {
        LOG.debug("Saving lock {} to the database", BrabeFenUtils.idLogHash(lock.id))
        LockData(lock).save()
    }

    companion object {

        /**
         * JSON keys and values read by parseUserDataOfRule. A rule equal to ALWAYS is never
         * recorded as a rule id.
         */
        const val ALWAYS = "always"
        const val IDENTIFIER = "identifier"
        const val INVITATIONS = "invitations"
        const val RULE = "rule"
        const val RULES = "rules"
        const val USERS = "users"

        val LOG: Logger = LoggerFactory.getLogger(LockRepository::class.qualifiedName)

    }

    /**
     * Builds Lock objects from the server's map of lock id to JSON and returns them without
     * saving. If the fetch fails, it returns an empty list. The current user, if any, is attached
     * to each lock as owner or guest. Capabilities are fetched only while the ISS-synced flag is
     * false.
     */
    suspend fun syncLockInfo(): List<Lock> = withContext(defaultDispatcher) {

        val locks = arrayListOf<Lock>()

        val userLocksResult = api.getUserLocksJson().valueOrNull()
        userLocksResult ?: return@withContext locks.toList()

        // Matches a literal dot, so a MAC sent as "AA.BB.CC" is stored as "AA:BB:CC".
        val pat = Pattern.compile("\\.")

        userLocksResult.entrySet().forEach { entry ->
            val obj = entry.value.asJsonObject
            if (obj.has("macAddress")) {
                val mac = pat.matcher(obj.get("macAddress").asString).replaceAll(":")
                obj.addProperty("macAddress", mac)
            }

            val userType = obj.get("UserType").asString
            val lock = Lock(obj)
            // The map key, not any id field in the JSON, becomes the lock id.
            lock.id = entry.key

            if (User.currentUser() != null) {
                // Compared ignoring case with the owner level. Any other UserType makes the
                // current user a guest.
                if (userType.equals(UserAccessLevel.OWNER.level, true))
                    lock.addUser(User.currentUser(), Role.OWNER)
                else
                    lock.addUser(User.currentUser(), Role.GUEST)
            }
            locks.add(lock)
        }

        for (lock in locks.iterator()) {
            // The flag is read for each lock but set only after the loop, so within one call
            // either every lock fetches capabilities or none does.
            if (!LunaConfig.getConfig().isISSsynced) {
                val capabilitiesInput = CapabilitiesInput(
                    AAEDeviceType.LOCK.toQueryString(),
                    lock.id,
                    lock.serial,
                    null, null,
                    lock.hostHardwareID,
                    null,
                    null,
                )

                // A failed or empty result leaves whatever capabilities Lock(obj) produced.
                val result = Injector.appEntryPoint.lockCapabilitiesRepository()
                    .updateDeviceCapabilitiesCoroutine(
                        capabilitiesInput
                    ) as AuResult<LockCapabilities>
                result.valueOrNull()?.let { lock.capabilities = it }
            }
        }

        // Set even when some capability fetches failed, so later syncs skip capability fetching.
        LunaConfig.getConfig().isISSsynced = true
        return@withContext locks.toList()
    }

    suspend fun addLockToHouse(
        houseId: String,
        requestBody: AddLockToHouseRequest
    ): AuResult<LockInfoResponse> = api.addLockToHouse(houseId, requestBody)

    suspend fun addUserToLock(
        fullName: String,
        userId: String,
        lockId: String,
        accessLevel: String
    ): ApiResponse<AddOwnersModel> = api.addUserToLock(fullName, userId, lockId, accessLevel)

    suspend fun createRuleForLockUser(
        fullName: String,
        userId: String,
        lockId: String,
        rule: Rule
    ): ApiResponse<RuleIdResponse> =
        api.createRuleForLockUser(fullName, userId, lockId, rule)

    suspend fun getLockNotificationSettings(
        lockId: String,
        userId: String
    ): AuResult<List<LockNotifications>> =
        api.getLockNotifications(lockId, userId)

    /**
     * Uses the static Rx client, and the returned Single may be null.
     */
    fun removeUserFromLock(user: User, lock: Lock): Single<Boolean>? =
        BrabeFenAPIClient.removeUserFromLock(user, lock)

    /**
     * Success is reduced to a Boolean, and the error details are dropped.
     */
    suspend fun removeUserFromLock(userId: String, lockId: String): Boolean =
        api.removeUserFromLock(userId, lockId).isSuccessFul()

    suspend fun putDidUpdateOfflineKey(
        id: String,
        requester: String,
        key: Lock.Key
    ): AuResult<Unit> = withContext(defaultDispatcher) {
        api.putDidUpdateOfflineKey(id, requester, key)
    }

    /**
     * Runs the blocking DBFlow read and capability load on defaultDispatcher.
     */
    suspend fun coLockFromDB(lockID: String?): Lock? = withContext(defaultDispatcher) {
        lockFromDB(lockID)
    }

    suspend fun getUserLocks(): AuResult<HashMap<String, LockMineDtoDetail>> = withContext(defaultDispatcher) {
        api.getUserLocks()
    }

    @Throws(Exception::class)
    suspend fun coUpdateLockInfo(lock: Lock, coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default): Boolean =
        withContext(coroutineDispatcher, LockUpdater(coroutineDispatcher, lock, this))

    suspend fun getLockInfoJsonObject(id: String): AuResult<JsonObject> = withContext(defaultDispatcher) {
        api.getLockInfoJsonObject(id)
    }

    suspend fun getLockInfo(lockId: String): AuResult<Lock> =
        api.getLockInfo(lockId)

    suspend fun resetLock(lockID: String): AuResult<Boolean> =
        api.resetLock(lockID)

    /**
     * defer makes the fetch start on subscription. The mapper then turns a missing "lock" object
     * into a Failure value instead of an Rx error.
     */
    fun getHostHardwareInfo(lock: Lock): Single<AuResult<HostHardwareLockInfo>> =
            Single.defer { fetchHostHardwareInfo(lock) }
            .flatMap(HostHardwareInfoMapper(lock)::invoke)

    /**
     * Without a host hardware id this emits an empty JSON object. HostHardwareInfoMapper then
     * finds no "lock" key and emits a Failure.
     */
    private fun fetchHostHardwareInfo(lock: Lock): Single<JsonObject> {
        val hostHardwareID = lock.hostHardwareID
        return if (hostHardwareID == null) {
            LOG.warn("Lock's Host Hardware Id could not be found")
            Single.just(JsonObject())
        } else {
            LOG.debug("Lock's host hardware id = {}", hostHardwareID)
            BrabeFenAPIClient.getHostHardwareInfo(hostHardwareID)
        }
    }

    suspend fun addLockToHouse(requestBody: AddLockToHouseRequest): AuResult<LockInfoResponse> =
        api.addLockToHouse(requestBody)

    /**
     * Returns a Failure without a network call when the lock has no remote device. Otherwise the
     * remote device type value and the lock id select the firmware check.
     */
    suspend fun checkRemoteFirmwareUpdate(lock: Lock): AuResult<FirmwareUpdateResponse> =
        if(lock.hasRemoteDevice())
            api.checkRemoteLockFirmwareUpdate(lock.remoteDevice.type.value, lock.id)
        else
            AuResult.Failure(IllegalArgumentException("Lock has no remote device"))

    /**
     * The block that coUpdateLockInfo runs with withContext: fetches the lock's info on the given
     * dispatcher and applies it (see updateLock).
     */
    class LockUpdater(
        private val dispatcher: CoroutineDispatcher,
        private val lock: Lock,
        private val repository: LockRepository
    ) : suspend (CoroutineScope) -> Boolean {
        // The scope from withContext is not used, because updateLock opens its own coroutineScope.
        override suspend fun invoke(scope: CoroutineScope): Boolean = repository.updateLock(dispatcher, lock)
    }

    /**
     * Fetches the lock info on the given dispatcher. On Success it merges the data into the lock,
     * checks the handshake key, updates the bridge, reloads capabilities from the local store,
     * saves credential-only users, and writes the LockData row and the lockDao entity, returning
     * true. On Failure it logs and returns false. Unlike LockUpdateHandler, it does not write
     * RuleData or per-user rule ids.
     */
    private suspend fun updateLock(dispatcher: CoroutineDispatcher, lock: Lock) = coroutineScope {
        val result = async(dispatcher) { api.getLockInfo(lock.id) }.await()

        when (result) {
            is AuResult.Success -> {
                val lockResult = result.value
                LOG.info("Updating the lock info and credentials {}", BrabeFenUtils.idLogHash(lock.id))
                lock.update(lockResult)
                lock.checkAndSaveHandshakeKeySynced()

                bridgeRepository.update(lock, lock.bridge)
                loadCapabilities(lock)
                saveCredentialOnlyUserToDB(lock)
                writeToDBAsync(lock)
                lockDao.saveLock(LockEntity(lock))

                return@coroutineScope true
            }

            is AuResult.Failure -> {
                LOG.warn("Failed to update the lock", result.error)
                return@coroutineScope false
            }
        }
    }

    /**
     * Reads the "lock" object from the host hardware response. Both outcomes are emitted as
     * AuResult values, so the Single itself does not fail here.
     */
    class HostHardwareInfoMapper(private val lock: Lock) : (JsonObject) -> Single<AuResult<HostHardwareLockInfo>> {
        override fun invoke(json: JsonObject): Single<AuResult<HostHardwareLockInfo>> {
            val hhLockInfoJson = json.getAsJsonObject("lock")
            return if (hhLockInfoJson != null) {
                val hhLockInfo = HostHardwareLockInfo.fromJson(hhLockInfoJson)
                LOG.debug("Lock's host hardware info found (lock = {}, hh = {})", BrabeFenUtils.idLogHash(lock.id), hhLockInfo)
                Single.just(AuResult.Success(hhLockInfo))
            } else {
                val message = "Lock host hardware info could not be found: ($json)"
                LOG.warn(message)
                Single.just(AuResult.Failure(RuntimeException(message)))
            }
        }
    }

    /**
     * Sends the given JSON unchanged as a lock info update through the static client.
     */
    class LockInfoUpdateJsonMapper(private val lock: Lock) : (JsonObject) -> Single<Boolean> {
        override fun invoke(json: JsonObject): Single<Boolean> {
            return BrabeFenAPIClient.updateLockInfo(lock, json)
        }
    }

    /**
     * Each call returns a fresh SQLite.select() builder.
     */
    object SelectQueryFactory : () -> Select {
        override fun invoke(): Select {
            return SQLite.select()
        }
    }

    /**
     * doOnSuccess callback for setLockName. A false result leaves the local name unchanged.
     */
    class LockNameUpdateCallback(
        private val lock: Lock,
        private val name: String
    ) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (!success) return
            lock.name = name
            LOG.debug("Successfully changed lock name")
        }
    }

    /**
     * Identical in behaviour to LockInfoUpdateJsonMapper: it forwards the JSON to updateLockInfo.
     */
    class LockInfoUpdateJsonMapperAlt(private val lock: Lock) : (JsonObject) -> Single<Boolean> {
        override fun invoke(json: JsonObject): Single<Boolean> {
            return BrabeFenAPIClient.updateLockInfo(lock, json)
        }
    }

    /**
     * Runs inside Rx map on the subscribing thread. It parses the JSON into a new Lock, merges it
     * into the existing one, and then does the bridge, capability, LockData, RuleData and UserData
     * work synchronously. It returns the lock before the background credential and DAO writes have
     * finished.
     */
    class LockUpdateHandler(private val lock: Lock, private val repository: LockRepository) : (JsonObject) -> Lock {
        override fun invoke(json: JsonObject): Lock {
            LOG.debug("Updating the lock info and credential: ${BrabeFenUtils.idLogHash(lock.id)}")
            lock.update(Lock(json))
            lock.checkAndSaveHandshakeKeySynced()
            // blockingGet holds this thread until the bridge update ends. A failure is only logged
            // and does not stop the remaining steps.
            val res = repository.bridgeRepository.updateRx(lock, lock.bridge).blockingGet()
            if (res is AuResult.Success) {
                LOG.info("update bridge success")
            } else if (res is AuResult.Failure) {
                LOG.error("update bridge fail ${res.error}")
            }
            repository.loadCapabilities(lock)
            repository.writeToDBAsync(lock)
            repository.updateRuleDataToDB(lock)
            // Gets the raw JSON as well as the lock, because each user's rule ids are read
            // directly from its invitations and users sections.
            repository.updateUserData(json, lock)
            // Persist credentials and the lock entity in the background
            GlobalScope.launch {
                repository.saveCredentialOnlyUserToDB(lock)
                repository.lockDao.saveLock(LockEntity(lock))
            }
            return lock
        }
    }
}
