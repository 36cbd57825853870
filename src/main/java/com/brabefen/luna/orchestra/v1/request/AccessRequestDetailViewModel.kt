package com.brabefen.luna.orchestra.v1.request

import android.app.Application
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.brabefen.luna.analytics.AnalyticsLogger
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.mapBoth
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus
import com.brabefen.luna.orchestra.util.model.impl.CalculatedAccessRequestStatus
import com.brabefen.luna.orchestra.util.model.impl.LockDescriptionModel
import com.brabefen.luna.orchestra.util.model.impl.calculatedStatus
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.BridgeInfo
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.repository.OrchestraV2Repository
import com.brabefen.luna.orchestra.v1.util.OrchestraException
import com.brabefen.luna.orchestra.v1.util.OrchestraUserDataStore
import com.brabefen.luna.orchestra.v1.util.OrchestraViewModelError
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
class AccessRequestDetailViewModel(
    handle: SavedStateHandle,
    private val repository: OrchestraV2Repository,
    private val dataStore: OrchestraUserDataStore,
    private val dispatcher: CoroutineDispatcher,
    private val analyticsLogger: AnalyticsLogger
) : ViewModel() {

    /**
     * Factory for creating [AccessRequestDetailViewModel] with [SavedStateHandle].
     */
    class Factory(
        private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle? = null,
        private val application: Application,
        private val analyticsLogger: AnalyticsLogger
    ) : AbstractSavedStateViewModelFactory(
        owner,
        defaultArgs
    ) {
        /**
         * The cast is unchecked because this factory always builds an
         * AccessRequestDetailViewModel, whatever modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // A new API wrapper, repository and data store are built on every create call.
            val brabeFenAPI = BrabeFenUtils.getBrabeFenAPI()
            val repository = OrchestraV2Repository(BrabeFenAPIClientWrapper(brabeFenAPI))
            val dataStore = OrchestraUserDataStore(application)
            return AccessRequestDetailViewModel(
                handle,
                repository,
                dataStore,
                dispatcher,
                analyticsLogger
            ) as T
        }
    }

    /**
     * Identifier of the [AccessRequest] that is displayed within this [ViewModel].
     */
    private lateinit var mAccessRequestId: String

    /**
     * Orchestra capable locks of the user, with their descriptions and bridge info.
     */
    lateinit var locks: List<LockInfo>
        private set

    /**
     * State containing the locks the user administers, grouped by house name.
     */
    val locksByHouse = MutableStateFlow<Map<String, List<LockInfo>>>(emptyMap())

    /**
     * State containing the currently selected lock.
     */
    val selectedLockState = MutableStateFlow<LockInfo?>(null)

    /**
     * State containing the model data of the [AccessRequest] displayed within this [ViewModel], loaded from the repository.
     */
    val accessRequestState = MutableStateFlow<ViewModelResult<AccessRequest>>(
        ViewModelResult.Processing.forEvent()
    )

    /**
     * State indicating whether an operation is in progress.
     */
    val processingState = MutableStateFlow(false)

    /**
     * Current user, synced from the repository if not available yet.
     */
    private var currentUser: User? = User.currentUser()

    /**
     * Initial loading of the user, the locks and the access request.
     */
    internal val inited: Deferred<Unit> = viewModelScope.async(dispatcher) {
        // When this key is absent, the access request state becomes a failure after the locks are
        // loaded.
        val extAccessRequest =
            handle.get<AccessRequestDetailActivity.ExtendedAccessRequest>("accessRequest-ext")
        // loadLocks returns an empty list while there is no current user, so the user has to be
        // synced first.
        if (currentUser == null) {
            currentUser = repository.syncAndGetCurrentUser()
        }
        // Locks must be assigned before the request is applied, because findLockForRequest reads
        // the lateinit locks and would throw if they were still unset.
        locks = loadLocks()
        groupLocksByHouse(locks)
        if (extAccessRequest == null) {
            onAccessRequestChanged(null)
        } else {
            applyExtendedRequest(extAccessRequest)
        }
    }

    //region Data

    /**
     * Whether the lock checked in [hasActiveAccesses] has active access requests.
     */
    private val activeRequestsState = MutableStateFlow(false)

    /**
     * Provides indication if exist active accesses in the lock.
     */
    val lockHasActiveAcessRequests: StateFlow<Boolean> = activeRequestsState.asStateFlow()

    /**
     * Updates the processing state.
     */
    private fun setProcessing(processing: Boolean) {
        processingState.value = processing
    }

    /**
     * Currently selected lock.
     */
    private val selectedLock: LockInfo?
        get() = selectedLockState.value

    private fun findLockForRequest(request: AccessRequest): LockInfo? {
        val lockId = request.lockId ?: return null
        // The copy carries the location stored on the request, not the lock's current description.
        // The result is null when the request has no lockId or the lock is not among the loaded
        // locks.
        return locks.find { it.id == lockId }?.copy(lockDescription = request.lockLocation)
    }

    //endregion

    //region Data fetching

    /**
     * Approves an [AccessRequest] for the configured [Lock]. If the [Lock] does not have an online bridge, fails the process.
     */
    suspend fun approveRequest(): AuResult<Unit> {
        setProcessing(true)
        val result = withContext(dispatcher) {
            // This takes a snapshot of the selection, so the bridge check, the stored lock and the
            // approve call all use the same lock even if the selection changes meanwhile.
            val selectedLock = selectedLock
                ?: return@withContext AuResult.Failure(
                    OrchestraViewModelError(-9001)
                )

            if (!isBridgeOnline(selectedLock)) {
                // Do not allow approving requests for offline bridges.
                return@withContext AuResult.Failure(
                    OrchestraViewModelError(4)
                )
            }

            // The last used lock is stored before the approve call, so it is stored even when
            // approving fails.
            storeLastUsedLock(selectedLock)

            try {
                repository.approveAccessRequest(
                    mAccessRequestId,
                    selectedLock.id,
                    selectedLock.lockDescription
                )

                // The reload happens inside the try, so Success is returned only after the
                // repository call returns without an OrchestraException.
                reloadAccessRequest()

                AuResult.Success(Unit)
            } catch (orchestraException: OrchestraException) {
                AuResult.Failure(
                    orchestraException
                )
            }
        }
        setProcessing(false)
        return result
    }

    /**
     * Checks the bridge state for the provided lock.
     *
     * @param selectedLock [Lock] which tests the bridge online value.
     *
     * @return [Boolean] containing bridge state information; true if bridge is online in any way, false if not.
     */
    private suspend fun isBridgeOnline(selectedLock: LockInfo): Boolean {
        // A bridge already known to be online skips the network query.
        if (selectedLock.bridgeInfo?.isOnline == true) {
            // Already known to be online, no need to query the bridge
            return true
        }

        val bridgeInfo = selectedLock.bridgeInfo
        // A lock without a bridge counts as offline, and no query is made.
        val bridgeId = bridgeInfo?.id ?: return false
        // A failed bridge query is treated as offline.
        return when (val result = repository.getBridgeInfo(bridgeId)) {
            is AuResult.Failure -> false
            is AuResult.Success -> result.value.isOnline()
        }
    }


    /**
     * Fetches all [LockDescriptionModel] for all provided [Lock] and creates mappings for each [Lock]-[LockDescriptionModel].
     */
    private suspend fun fetchLockDescriptions(locks: List<Lock>): Map<Lock, AuResult<LockDescriptionModel>> {
        // associateWith is inline, so the suspend lookups run one after another, one repository
        // call per lock.
        return locks.associateWith { repository.getDoorDescription(it.getID()) }
    }

    /**
     * Deletes lock instructions for lock.
     *
     * @param lockId [String] containing identifier of lock whose instructions should be deleted.
     *
     * @return [AuResult] of the delete operation. The locks are reloaded afterwards.
     */
    suspend fun deleteLockInstructions(lockId: String): AuResult<Any> {
        setProcessing(true)
        val result = withContext(dispatcher) {
            repository.deleteDoorDescription(lockId)
        }
        // The locks are reloaded whatever the delete result was, which also re-resolves the
        // selected lock.
        locks = loadLocks()
        groupLocksByHouse(locks)
        setProcessing(false)
        return result
    }

    /**
     * Denies the loaded [AccessRequest]. After denying the request, the request is reloaded to be up to date.
     */
    suspend fun denyRequest(): AuResult<Unit> {
        setProcessing(true)
        val result = withContext(dispatcher) {
            try {
                repository.denyAccessRequest(
                    mAccessRequestId
                )

                // The reload refreshes the displayed status after the denial.
                reloadAccessRequest()

                AuResult.Success(Unit)
            } catch (orchestraException: OrchestraException) {
                AuResult.Failure(
                    orchestraException
                )
            }
        }
        setProcessing(false)
        return result
    }

    /**
     * Fetches all Orchestra capable locks for the current [User].
     * Maps each [Lock] to a model, [LockInfo], available in the repository.
     *
     * The descriptions are resolved for each [Lock] separately and each result is logged as an analytics event.
     * Afterwards the selected lock is updated to match the loaded locks.
     *
     * @return [List] of [LockInfo] containing the resolved model locks.
     */
    private suspend fun loadLocks(): List<LockInfo> {
        val user = currentUser
        val lockInfos = if (user == null) {
            emptyList()
        } else {
            val locks = repository.getOrchestraCompatibleOwnedLocks(user)
            // A failed description lookup does not drop the lock. It is logged and the lock keeps
            // a null description.
            fetchLockDescriptions(locks).map { entry ->
                val lockDescription = entry.value.mapBoth(
                    {
                        analyticsLogger.logEvent("IHS_details_get_description_success")
                        it.value.lockLocation
                    },
                    {
                        analyticsLogger.logEvent("IHS_details_get_description_error")
                        null
                    }
                )
                LockInfo.fromLock(entry.key, lockDescription)
            }
        }
        // Exactly one lock is always auto-selected. Otherwise the previous selection is
        // re-resolved by id, so it gets fresh data, or becomes null if that lock is gone. No
        // selection stays null.
        if (lockInfos.size == 1) {
            setSelectedLock(lockInfos.first())
        } else {
            // Restore the selected lock from the reloaded locks
            selectedLock?.let { current -> setSelectedLock(lockInfos.find { it.id == current.id }) }
        }
        return lockInfos
    }

    /**
     * Handles new values for the assigned [AccessRequest].
     *
     * @param accessRequest [AccessRequest] containing the new value.
     */
    private fun onAccessRequestChanged(accessRequest: AccessRequest?) {
        // The state update runs in a separate coroutine, so callers such as reloadAccessRequest
        // return before accessRequestState and the selected lock are updated.
        viewModelScope.launch(dispatcher) {
            accessRequestState.value = if (accessRequest != null)
                ViewModelResult.Success.forInitialization(accessRequest)
            else
                ViewModelResult.Failure.forEvent("Failed to load access request")

            if (accessRequest != null) {
                // Only for these settled statuses is the selection forced to the request's own
                // lock. For other statuses the user's current choice is kept.
                when (accessRequest.status.statusType) {
                    AccessRequestStatus.StatusType.GRANTED,
                    AccessRequestStatus.StatusType.COMPLETED,
                    AccessRequestStatus.StatusType.REVOKED,
                    AccessRequestStatus.StatusType.ENDED -> {
                        val selectedLockInfo = findLockForRequest(accessRequest)
                        setSelectedLock(selectedLockInfo)
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * Applies the [AccessRequestDetailActivity.ExtendedAccessRequest] to the view model, which changes the [AccessRequest] displayed,
     * reloading the [AccessRequest] if it is not included.
     *
     * [extAccessRequest] [AccessRequestDetailActivity.ExtendedAccessRequest] containing data to apply
     */
    private suspend fun applyExtendedRequest(extAccessRequest: AccessRequestDetailActivity.ExtendedAccessRequest) {
        // This is the only place mAccessRequestId is set. Without an extended request in the
        // handle, approve, deny, revoke and reload would hit an uninitialized lateinit property.
        mAccessRequestId = extAccessRequest.accessRequestId
        val accessRequest = extAccessRequest.accessRequest
        if (accessRequest != null) {
            onAccessRequestChanged(accessRequest)
        } else {
            reloadAccessRequest()
        }
    }

    /**
     * Used for verifying if an existing lock has active accesses.
     *
     * If there are any active accesses, [activeRequestsState] will be set to `true`.
     *
     * [lockId] [String] containing the data to verify.
     */
    fun hasActiveAccesses(lockId: String) {
        viewModelScope.launch(dispatcher) {
            val accessRequests = repository.loadAccessRequests()
            // A failure to load the access requests is reported as no active accesses.
            activeRequestsState.value = accessRequests.mapBoth(
                { result -> result.value.any { it.lockId == lockId && it.calculatedStatus == CalculatedAccessRequestStatus.C_STATUS_ACTIVE } },
                { false }
            )
        }
    }

    /**
     * Prepare [LockInfo] list by grouping them by house name.
     *
     * @param locks [List] containing the data to set.
     */
    private fun groupLocksByHouse(locks: List<LockInfo>) {
        // mutableMapOf keeps insertion order, so houses appear in first-seen order and locks keep
        // their list order. For example, A(house X), B(Y), C(X) gives {X: [A, C], Y: [B]}.
        locksByHouse.value = locks.fold(mutableMapOf<String, MutableList<LockInfo>>()) { acc, next ->
            val mapList = acc.getOrPut(next.houseInfo.name) { mutableListOf() }
            mapList.add(
                next
            )
            acc
        }
    }

    /**
     * Refresh bridge info for all bridges of the user's locks and regroups the locks by house.
     */
    fun refreshBridgeInfo() {
        setProcessing(true)
        viewModelScope.launch(dispatcher) {
            // distinct makes sure a bridge shared by several locks is queried only once.
            val bridgeIds = locks.mapNotNull { it.bridgeInfo?.id }.distinct()
            val bridges = bridgeIds.map {
                // A failed query still yields a BridgeInfo with status "unknown", so the lock
                // keeps a bridge entry instead of losing it.
                when (val result = repository.getBridgeInfo(it)) {
                    is AuResult.Failure -> BridgeInfo(it, "unknown")
                    is AuResult.Success -> BridgeInfo.fromBridge(result.value)
                }
            }
            locks = locks.map { lock ->
                val bridgeInfo = bridges.find { b -> b.id == lock.bridgeInfo?.id }
                lock.copy(bridgeInfo = bridgeInfo)
            }
            groupLocksByHouse(locks)
            setProcessing(false)
        }
    }

    /**
     * Reloads the current access request from the repository.
     *
     * @return [AccessRequest] containing reloaded value if operation succeeded, [null] otherwise.
     */
    suspend fun reloadAccessRequest(): AccessRequest? = withContext(dispatcher) {
        // Processing is published before the load, so the UI shows the reload until
        // onAccessRequestChanged replaces it.
        accessRequestState.value = ViewModelResult.Processing.forEvent("Reload access request")
        val accessRequest = when (val result = repository.loadAccessRequest(mAccessRequestId)) {
            is AuResult.Failure -> null
            is AuResult.Success -> result.value
        }
        onAccessRequestChanged(accessRequest)
        accessRequest
    }

    /**
     * Revokes the assigned and loaded [AccessRequest]. After the revoke operation, the [AccessRequest] is reloaded, to be updated in the UI.
     *
     * @return [AuResult] containing the success state of the operation.
     */
    suspend fun revokeRequest(): AuResult<Unit> {
        setProcessing(true)
        val result = withContext(dispatcher) {
            try {
                repository.revokeAccessRequest(mAccessRequestId)

                // The reload refreshes the displayed status after the revocation.
                reloadAccessRequest()

                AuResult.Success(Unit)
            } catch (error: OrchestraException) {
                AuResult.Failure(error)
            }
        }
        setProcessing(false)
        return result
    }

    /**
     * Saves custom lock instructions for the provided lock identifier.
     *
     * @param lockInfo [LockInfo] containing the data for the operation.
     *
     * @return [AuResult] of the save operation. The locks are reloaded afterwards.
     */
    suspend fun saveLockInstructions(
        lockInfo: LockInfo
    ): AuResult<Any> {
        setProcessing(true)
        val result = withContext(dispatcher) {
            repository.putDoorDescription(
                lockInfo.id,
                LockDescriptionModel(lockInfo.lockDescription ?: "")
            )
        }
        // The locks are reloaded whatever the save result was, which also re-resolves the selected
        // lock against the new data.
        locks = loadLocks()
        groupLocksByHouse(locks)
        setProcessing(false)
        return result
    }

    /**
     * Updates the current selected lock to the provided lock.
     *
     * @param lock [LockInfo] containing the data to use.
     */
    fun setSelectedLock(lock: LockInfo?) {
        selectedLockState.value = lock
    }

    /**
     * Stores the provided [LockInfo] in the [OrchestraUserDataStore].
     *
     * @param lock [LockInfo] containing the data for storing.
     */
    @VisibleForTesting
    fun storeLastUsedLock(lock: LockInfo) {
        dataStore.lastSelectedLock = lock.id
    }

    /**
     * Tries getting the last used lock from the loaded locks.
     *
     * @return [LockInfo] containing the last used lock if it exists, [null] otherwise.
     */
    fun getLastUsedLock(): LockInfo? {
        // The stored id is matched against the locks loaded now, so a lock that is no longer owned
        // yields null.
        return dataStore.lastSelectedLock?.let { lastLockInfo ->
            locks.find { it.id == lastLockInfo }
        }
    }
    //endregion
}
