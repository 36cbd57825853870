/*
 * Keeps an in-memory map of bridges keyed by bridge id, backed by a database copy and the remote
 * API. The map is filled lazily from stored BridgeData rows on first use. After that, each
 * successful remote call writes its bridge through cacheBridge, which updates both the map and the
 * database. Detaching a lock runs through update with a null bridge, which drops the bridge's
 * capabilities and then calls deleteBridgeFromLock. Methods that touch the map lock on this
 * instance, and the Rx wrappers give Java callers Single versions of the suspend calls.
 */
package com.brabefen.luna.repository.bridge

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.intermediary.BridgeData
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.google.common.annotations.VisibleForTesting
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The dispatcher is used only by getBridgesFromApi; every other suspend method runs on the
 * caller's coroutine context.
 */
class BridgeRepository @Inject constructor(
    private val apiClient: BrabeFenAPIClientWrapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val capabilitiesRepository: BridgeCapabilitiesRepository
) {
    /**
     * Both helpers are built here from the injected client rather than injected themselves;
     * bridgeLocal does the database writes and clearing, bridgeRemote the API calls.
     */
    private val bridgeLocal = BridgeLocal()
    private val bridgeRemote = BridgeRemote(apiClient)

    /**
     * One shared query builder, created on first use and also handed out by getSelect.
     */
    @get:JvmName("selectLazy")
    private val select by lazy { SQLite.select() }
    @get:JvmName("bridgeCacheLazy")
    private val bridgeCache by lazy {
        // Read from the database once, on first access; later database changes are not reread. If
        // two rows share a bridgeID, the later row wins. toMap into mutableMapOf keeps insertion
        // order and lets callers edit the map in place.
        select.from(BridgeData::class.java)
            .queryList()
            .map { it.bridgeID to Bridge(it) }
            .toMap(mutableMapOf())
    }

    companion object {
        /**
         * Logger named by the class's simple name and shared by every instance.
         */
        val LOG: Logger = LoggerFactory.getLogger(BridgeRepository::class.simpleName)
    }

    /**
     * Synchronized on this instance and reentrant, so the recursive call below does not block
     * itself.
     */
    @Synchronized
    fun deleteBridgeFromLock(lock: Lock) {
        LOG.debug("delete bridge from lock")
        // filter builds a separate map, so removing entries from the cache inside forEach does not
        // change what is being iterated.
        val bridgeMap = getBridgeCache().filter {
            it.value.lockIds.contains(lock.id)

        }
         bridgeMap.forEach {
              // Example: with lockIds [L1, L2] and lock L1, the bridge keeps [L2] and the lock's
              // bridge is cleared. With lockIds [L1] only, the else branch removes the bridge from
              // the cache and deletes its database row.
              if(it.value.lockIds.size > 1 || !it.value.lockIds.contains(lock.id)) {
                  getBridgeCache()[it.key]?.lockIds?.remove(lock.id)
                  deleteBridgeFromLock(lock)
                  lock.bridge = null
              }else{
                  getBridgeCache().remove(it.key)
                  FlowManager.getModelAdapter(BridgeData::class.java).delete(BridgeData(it.value))
              }
         }

    }

    /**
     * Unlike the AuResult methods, this returns the bridge directly and throws the error on
     * failure. It does not cache the result.
     */
    suspend fun getBridgeFromApi2(bridgeID: String): Bridge {
        return when (val result = bridgeRemote.getBridgeFromAPI(bridgeID)) {
            is AuResult.Success -> {
                LOG.info("get bridge from remote success")
                result.value
            }
            is AuResult.Failure -> {
                LOG.error("get bridge from remote error ${result.error}")
                throw result.error
            }
        }
    }

    /**
     * After the remote link succeeds, the bridge is fetched again so the cache and database hold
     * its new lock list. A failure in that fetch is returned even though the link was made.
     */
    suspend fun addLockToBridge(bridgeID: String, lockId: String): AuResult<Bridge> {
        return when (val result = bridgeRemote.addLockToBridge(bridgeID, lockId)) {
            is AuResult.Success -> getBridgeInfSaveDB(bridgeID)
            is AuResult.Failure -> {
                LOG.error("add lock $lockId to $bridgeID fail ${result.error}")
                AuResult.Failure(result.error)
            }
        }
    }

    /**
     * The follow-up fetch uses the bridge id returned by the server, not mfgBridgeId.
     */
    suspend fun createBridge(mfgBridgeId: String, lockId: String, model: BridgeModel): AuResult<Bridge>{
        return when (val result = bridgeRemote.createBridge(mfgBridgeId, lockId, model)) {
            is AuResult.Failure -> {
                LOG.error("create bridge error ${result.error}")
                AuResult.Failure(result.error)
            }
            is AuResult.Success -> getBridgeInfSaveDB(result.value.bridgeID)
        }
    }

    /**
     * Returns the live map, not a copy. Callers that edit it outside a synchronized block are not
     * covered by this instance's lock.
     */
    fun getBridgeCache(): MutableMap<String, Bridge> {
        return bridgeCache
    }

    /**
     * delete a lock from bridge
     */
    suspend fun deleteLockFromBridge(bridgeID: String, lockId: String, lock: Lock): AuResult<Unit> {
        // On success the lock is detached locally through update(lock, null). That call always
        // succeeds for a non-null lock, so its result is dropped.
        return when (val result = bridgeRemote.deleteLockFromBridge(bridgeID, lockId)) {
            is AuResult.Failure -> {
                LOG.error("delete lock $lockId from $bridgeID fail ${result.error}")
                result
            }
            is AuResult.Success -> {
                update(lock, null)
                AuResult.Success(Unit)
            }
        }
    }

    suspend fun disconnectBridgeAndUpdate(lock: Lock, bridgeID: String): AuResult<Unit> {
        // Same local detach as deleteLockFromBridge, but the remote call disconnects the whole
        // bridge.
        return when (val result = bridgeRemote.disconnectBridgeSuspend(bridgeID)) {
            is AuResult.Failure -> {
                LOG.error("disconnect bridge error ${result.error}")
                AuResult.Failure(result.error)
            }
            is AuResult.Success -> {
                update(lock, null)
                AuResult.Success(Unit)
            }
        }
    }


    @Deprecated(
        message = "delete bridge for java code",
        replaceWith = ReplaceWith("rxSingle { disconnectBridgeAndUpdate(lock, bridgeID) }", "kotlinx.coroutines.rx2.rxSingle")
    )
    /**
     * The Single emits the AuResult and does not error on a remote failure.
     */
    fun disconnectBridgeAndUpdateRx(lock: Lock, bridgeID: String): Single<AuResult<Unit>> {
        return rxSingle { disconnectBridgeAndUpdate(lock, bridgeID) }
    }

    /**
     * Exposes the shared builder from the select field.
     */
    fun getSelect(): Select {
        return select
    }

    /**
     * get the bridge by bridge id from cache
     */
    fun getBridgeByBridgeID(bridgeID: String?): Bridge? {
        synchronized(this) {
            LOG.debug("get bridge by bridge id from cache")
            return getBridgeCache()[bridgeID]
        }
    }

    fun getBridgeByLockID(lockID: String?): Bridge? {
        if (lockID == null) {
            return null
        }
        synchronized(this) {
            LOG.debug("get bridge by lock id from cache")
            // As a side effect, the found lock id is moved to the front of the bridge's list.
            // Example: lockIds [A, B] looked up with B becomes [B, A].
            getBridgeCache().entries.firstOrNull { it.value.lockIds.contains(lockID) }?.let {
                it.value.lockIds.remove(lockID)
                it.value.lockIds.add(0, lockID)
                return it.value
            }
            return null
        }
    }

    /**
     * get bridge by serial number from local
     */
    fun getBridgeBySerialNumber(serialNumber: String): Bridge? {
        synchronized(this) {
            LOG.debug("get bridge by serial number from cache")
            // When several bridges share a serial, the first one in the map's insertion order is
            // returned.
            return getBridgeCache().entries.firstOrNull {
                it.value.serial == serialNumber
            }?.value
        }
    }


    @Deprecated(
        message = "get bridge for java code",
        replaceWith = ReplaceWith("rxSingle { getBridgeFromApi(bridgeID) }", "kotlinx.coroutines.rx2.rxSingle")
    )
    /**
     * Because getBridgeFromApi2 throws, a remote failure reaches the subscriber as a Single error.
     */
    fun getBridgeFromApiRx(bridgeID: String): Single<Bridge> {
        return rxSingle { getBridgeFromApi2(bridgeID) }
    }

    /**
     * get bridge info by bridge id
     */

    suspend fun getBridgeInfSaveDB(bridgeID: String): AuResult<Bridge> {
        // On success the bridge is written to both the cache and the database before it is
        // returned.
        return when (val result = bridgeRemote.getBridgeFromAPI(bridgeID)) {
            is AuResult.Success -> {
                cacheBridge(result.value)
                // Reads back by the requested id, while cacheBridge keys by bridge.id. If the two
                // differ, this returns the "cache not found" failure.
                val bridge = getBridgeCache()[bridgeID]
                if (bridge != null) {
                    bridge.isOnline = result.value.isOnline
                    AuResult.Success(bridge)
                } else {
                    AuResult.Failure(Error("cache not found"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("get bridge info from api error ${result.error}")
                return result
            }
        }
    }

    /**
     * get bridge remote data
     */
    suspend fun getBridgeRemoteData(
        lock: Lock,
        bridgeOperation: Bridge.BridgeOperation,
        keepAlive: Boolean,
        isSetup: Boolean
    ): AuResult<RemoteLockStatus> {
        // Any exception from the command becomes a Failure instead of propagating. The lock id is
        // read before the command runs.
        return try {
            val lockCopy = lock.id
            val result =
                apiClient.sendRemoteCommandSync(lock, bridgeOperation, keepAlive, isSetup)
            val remoteLockStatus = RemoteLockStatus(lockCopy, result)
            return AuResult.Success(remoteLockStatus)
        } catch (e: Exception) {
            AuResult.Failure(e)
        }
    }

    /**
     * get all bridges from api
     */
    suspend fun getBridgesFromApi(): AuResult<Map<String, Bridge>> {
        // The bridge list request runs on the injected dispatcher, Dispatchers.IO by default.
        return withContext(dispatcher) {
            bridgeRemote.getBridgesFromAPI()
        }
    }

    /**
     * add data to local and cache
     */
    suspend fun syncRemoteBridgesData(remoteData: AuResult<Map<String, Bridge>>): AuResult<List<Bridge>> {
        LOG.info("Sync remote connects(bridges) - start")

        val remoteBridges = mutableMapOf<String, Bridge>()
        // On failure it returns early, leaving the cache and database as they were.
        when (remoteData) {
            is AuResult.Success -> {
                remoteBridges.putAll(remoteData.value)
                LOG.info("Sync remote connects(bridges) step 1: get remote connects(bridges) success")
            }
            is AuResult.Failure -> {
                LOG.error("Sync remote connects(bridges) step 1: get remote connects(bridges) failure, error: ${remoteData.error}")
                return AuResult.Failure(remoteData.error)
            }
        }

        LOG.info("Sync remote connects(bridges) step 2: Call the API request to cache the details of each individual Connects(Bridges)")
        // Capability requests run one bridge at a time. Only bridges whose request succeeded are
        // kept. Example: 3 remote bridges with one capability failure leave 2.
        val mapped = remoteBridges.values.map { bridge ->
            return@map updateBridgeCapability(bridge) to bridge
        }.filter {
            it.first is AuResult.Success
        }.map { it.second }

        LOG.info("Sync remote connects(bridges) step 3: save remote connects(bridges)")
        // Replaces everything, so bridges missing from the remote list or dropped above are
        // removed locally. An empty success clears both stores.
        replaceAllBridges(mapped)
        LOG.info("Sync remote connects(bridges) - All bridges are updated")

        return AuResult.Success(mapped)

    }

    /**
     * update bridge capability
     */
    suspend fun updateBridgeCapability(bridge: Bridge): AuResult<Bridge> {
        LOG.debug("begin update bridge capability")
        val serialNumber = bridge.serial
        // Capabilities are looked up by serial. On success the same bridge object is returned
        // unchanged.
        return when (val result =
            capabilitiesRepository.getBridgeCapabilitiesAndUpdate(serialNumber)) {
            is AuResult.Success -> {
                LOG.info("update bridge capability success")
                AuResult.Success(bridge)
            }
            is AuResult.Failure -> {
                LOG.error("update bridge with bridge id ${bridge.id} capability fail")
                AuResult.Failure(result.error)
            }

        }
    }

    /**
     * Plain delegation; nothing is cached.
     */
    suspend fun isBridgeOnline(bridgeID: String): AuResult<Boolean> {
        return bridgeRemote.isBridgeOnline(bridgeID)
    }

    /**
     * bridge online or not for java code
     */
    @Deprecated(
        message = "bridge online or not for java code"
    )
    fun isBridgeOnlineRx(bridgeID: String): Single<Boolean> {
        // A Failure is rethrown inside map, so the Single errors instead of emitting false.
        return rxSingle { isBridgeOnline(bridgeID) }.map { auResult ->
            when (auResult) {
                is AuResult.Success -> auResult.value
                is AuResult.Failure -> {
                    LOG.error("get bridge status error ${auResult.error}")
                    throw auResult.error
                }
            }
        }
    }

    /**
     * save bridge to local
     * refresh cache
     */
    @Synchronized
    fun replaceAllBridges(updatedBridge: List<Bridge>) {
        // Cache and database are cleared and refilled under this instance's lock, so synchronized
        // readers never see a half-filled map. cacheBridge re-enters the same lock.
        getBridgeCache().clear()
        bridgeLocal.clear()
        updatedBridge.forEach { cacheBridge(it) }
    }

    /**
     * add bridge to cache
     */
    @Synchronized
    private fun cacheBridge(bridge: Bridge) {
        // Write-through: the map entry and the database row are updated together.
        getBridgeCache()[bridge.id] = bridge
        bridgeLocal.saveBridge(bridge)
    }

    /**
     * sync all data from remote
     */
    @FlowPreview
    @VisibleForTesting
    suspend fun syncBridges(): AuResult<List<Bridge>> {
        // Fetches the full list and passes it to syncRemoteBridgesData, which decides what is
        // kept.
        val result = getBridgesFromApi()
        return syncRemoteBridgesData(result)
    }

    /**
     * update bridge
     */
    suspend fun update(lock: Lock?, bridge: Bridge?): AuResult<Unit> {
        LOG.debug("begin update bridge")
        // Only a null lock fails. Every path below returns the capability result or Success.
        if (lock == null) {
            LOG.error("update bridge, but lock is null")
            return AuResult.Failure(Error("lock is null"))
        }

        // A null bridge means detach. Capabilities are deleted by the old bridge's serial, then
        // the lock is removed from cached bridges. It returns Success even when the lock had no
        // bridge.
        if (bridge == null) {
            val oldBridge = lock.bridge
            oldBridge?.let {
                capabilitiesRepository.deleteBridgeCapabilities(it.serial)
                deleteBridgeFromLock(lock)
                lock.bridge = null
            }
            return AuResult.Success(Unit)
        }

        // cache the bridge and refresh its capabilities

        cacheBridge(bridge)

        // Capabilities are fetched only after the bridge is cached.
        val result =
            capabilitiesRepository.getBridgeCapabilitiesAndUpdate(bridge.serial)
        return when (result) {
            is AuResult.Success -> {
                LOG.info("update bridge capability success")
                result
            }
            else -> {
                LOG.error("update bridge with bridge id ${bridge.id} capability fail")
                // On failure the lock is detached from cached bridges. The bridge cached above is
                // removed too if it listed only this lock.
                deleteBridgeFromLock(lock)
                result
            }
        }
    }

    fun updateAllAsync(): Single<AuResult<List<Bridge>>> {
        // Runs the full sync of fetch, capability checks and replace, and emits its AuResult.
        return rxSingle { syncBridges() }
    }

    @Deprecated(
        "update bridge for java code",
        ReplaceWith("rxSingle { update(lock, bridge) }", "kotlinx.coroutines.rx2.rxSingle")
    )
    /**
     * Java entry point to update; the Single carries the same AuResult.
     */
    fun updateRx(lock: Lock?, bridge: Bridge?): Single<AuResult<Unit>> {
        return rxSingle { update(lock, bridge) }
    }
}
