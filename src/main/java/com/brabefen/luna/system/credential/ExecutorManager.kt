package com.brabefen.luna.system.credential

import androidx.annotation.VisibleForTesting

import com.brabefen.luna.Injector
import com.brabefen.luna.model.CredentialSyncDataChannel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.root.CredentialRoot
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.core.CoreExecutor
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.core.FaceCoreExecutor
import com.brabefen.luna.system.credential.core.FingerprintCoreExecutor
import com.brabefen.luna.system.credential.core.PalmCoreExecutor
import com.brabefen.luna.system.credential.core.RFIDCoreExecutor
import com.brabefen.luna.system.credential.core.ScheduleCoreExecutor
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.Single

import kotlinx.coroutines.rx2.rxSingle

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * [ExecutorManager] handles the [execute] of any [CoreExecutor]
 * [ExecutorManager] supports transport modes
 */
class ExecutorManager @AssistedInject constructor(
    private val credentialRepository: CredentialRepository,
    private val chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    private val mApiClient: BrabeFenAPIClientWrapper,
    private val dataStream: RxDataStreamMediator,
    @Assisted val lock: Lock
) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ExecutorManager::class.java.simpleName)
    }

    /**
     * Executes one executor
     */
    suspend fun <T : CredentialRoot, V : CoreExecutor<T>> execute(
        executor: V,
        callback: (CoreExecutor.ExecutorStatus, T?) -> Unit = { _, _ -> }
    ): AuResult<Boolean> {
        // The executor runs to completion before any sync starts, so the sync sees the credential
        // states this run leaves in the repository.
        val executeResult = executor.execute(callback = callback)
        val transportMode = executor.executorType.transportMode
        val hideActivityLog = executor.executorType.hideActivityLog
        // Sync always runs with skipSyncError = true and its result is dropped, so a failed sync
        // never changes the value returned here; only executeResult is reported.
        when (executor) {
            is RFIDCoreExecutor -> syncRFIDs(transportMode, true, hideActivityLog)
            is FingerprintCoreExecutor -> syncFingerprints(transportMode, true, hideActivityLog)
            is FaceCoreExecutor -> syncFaces(transportMode, true, hideActivityLog)
            is PalmCoreExecutor -> syncPalms(transportMode, true, hideActivityLog)
            is ScheduleCoreExecutor -> syncPerUserSchedules(transportMode, true)
            else -> LOG.error("execute: Executor is not recognized. Ignored Syncing")
        }
        // Returned whether or not the executor failed; the sync above runs in both cases.
        return executeResult
    }

    /**
     * Executes a list of one or more executors
     */
    suspend fun <T : CredentialRoot, V : CoreExecutor<T>> executeList(
        executorList: List<V>,
        callback: (CoreExecutor.ExecutorStatus, T?) -> Unit = { _, _ -> }
    ): AuResult<Boolean> {
        // Every executor runs in order, even after one fails, because map does not stop early. A
        // failure only shows up in the returned value.
        val listOfExecuteResult =
            executorList.map { executor -> executor.execute(callback = callback) }
        // Only the first executor picks the sync, and its transportMode and hideActivityLog are
        // used for the whole list. A list that mixes executor types is synced as the first one's
        // type only.
        val firstExecutor = executorList.firstOrNull()
        when {
            // An empty list runs nothing, syncs nothing, and still returns Success(true) below.
            firstExecutor == null -> LOG.error("executeList no sync performed")
            executorList.first() is RFIDCoreExecutor -> {
                firstExecutor.executorType.let {
                    syncRFIDs(it.transportMode, true, it.hideActivityLog)
                }
            }
            executorList.first() is FingerprintCoreExecutor -> {
                firstExecutor.executorType.let {
                    syncFingerprints(it.transportMode, true, it.hideActivityLog)
                }
            }
            executorList.first() is FaceCoreExecutor -> {
                firstExecutor.executorType.let {
                    syncFaces(it.transportMode, true, it.hideActivityLog)
                }
            }
            executorList.first() is PalmCoreExecutor -> {
                firstExecutor.executorType.let {
                    syncPalms(it.transportMode, true, it.hideActivityLog)
                }
            }
            executorList.first() is ScheduleCoreExecutor -> {
                firstExecutor.executorType.let {
                    syncPerUserSchedules(it.transportMode, true)
                }
            }
            else -> {
                LOG.error("executeList: Executor is not recognized. Ignored Syncing")
            }
        }
        // Returns the first failure in list order, or Success(true) when none failed. For example,
        // results [Success, Failure A, Failure B] give Failure A.
        return listOfExecuteResult.firstOrNull { it is AuResult.Failure } ?: AuResult.Success(true)
    }

    /**
     * Sync a list of credentials set loaded for deletion in [CredentialRepository]
     * Used for taking in a filtered list of credentials. e.g. limited to just cloud or devices
     *
     * @param credentialsByLock list of filtered credentials that will be deleted
     * @param transportMode transport mode
     * @param credentialType credential type
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    private suspend fun syncDeletedCredentials(
        credentialsByLock: List<Credential>,
        transportMode: TransportMode,
        credentialType: CredentialType,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        // An empty input is treated as nothing to sync rather than as an error.
        if (credentialsByLock.isEmpty()) return AuResult.Success(true)

        // Only credentials in DELETING state are sent; credentials in any other state are ignored
        // here.
        val filteredCredentialList =
            credentialsByLock.filter { cred ->
                cred.state == EntryCodeState.DELETING
            }
        if (filteredCredentialList.isEmpty()) {
            LOG.info("No need sync")
            return AuResult.Success(true)
        }
        // The resolved mode only chooses the branch. The executors below are still given the
        // requested transportMode.
        return when (chooseTransportModeForLockUseCase(this.lock, transportMode)) {
            is TransportMode.BLEOnly,
            is TransportMode.BLEWeakReference,
            is TransportMode.Seamless.PreferBLE -> {
                filteredCredentialList.forEach { credential ->
                    val result = executeSingle(
                        lock,
                        credential,
                        transportMode,
                        credentialType,
                        hideActivityLog
                    )
                    // With skipSyncError the loop keeps going past failed deletions and still ends
                    // in Success(true). Without it, the first failure stops the loop and the
                    // remaining credentials are not attempted.
                    if (result is AuResult.Failure && !skipSyncError) return result
                }
                AuResult.Success(true)
            }
            is TransportMode.ConnectOnly,
            is TransportMode.Seamless.PreferConnect -> {
                // One remote request covers the whole lock, however many credentials are in
                // DELETING state.
                val response = mApiClient.syncRemoteCredentials(
                    lock.getID(),
                    hideActivityLog
                )
                handleRemoteSyncResult(response)
            }
        }
    }

    /**
     * Sync the per-user schedules of the lock fetched from the API
     * Loads [EntryCodeState.CREATED] schedules that have a slot and deletes [EntryCodeState.DELETING] ones
     *
     * @param transportMode transport mode
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @return AuResult based on status
     */
    private suspend fun syncPerUserSchedulesByLock(
        transportMode: TransportMode,
        skipSyncError: Boolean
    ): AuResult<Boolean> {
        val lockId = lock.getID()
        val result = mApiClient.getPerUserScheduleByLock(lockId)

        return when (result) {
            is AuResult.Success -> {
                // CREATED entries from the API are loaded onto the lock.
                val remoteDeletedCredentials = result.value[EntryCodeState.CREATED]

                // Entries whose slot is -1 are skipped. A missing CREATED key gives null, and the
                // load step is skipped entirely.
                val deletedSafe = remoteDeletedCredentials?.filter { it.slot != -1 }
                // With three schedules, indices 0 and 1 are LoadOnly and index 2 is LoadCommit. If
                // an earlier load fails while skipSyncError is false, the method returns before
                // the commit runs.
                deletedSafe?.forEachIndexed { index, credential ->
                    // only the last schedule commits the loaded ones
                    val enrollResult = if (index == deletedSafe.lastIndex) {
                        Injector.appEntryPoint.scheduleCoreExecutorFactory().create(
                            ExecutorType.LoadCommit.Credential(
                                credential,
                                lock,
                                transportMode
                            )
                        )
                    } else {
                        Injector.appEntryPoint.scheduleCoreExecutorFactory().create(
                            ExecutorType.LoadOnly.Credential(
                                credential,
                                lock,
                                transportMode
                            )
                        )
                    }.execute()
                    // With skipSyncError false, the first failure also skips every DELETING entry
                    // below.
                    if (enrollResult is AuResult.Failure && !skipSyncError) return enrollResult
                }
                // Each DELETING entry runs its own DeleteCommit, one after another; a missing key
                // skips this step.
                val localDeletedCredentials = result.value[EntryCodeState.DELETING]
                localDeletedCredentials?.forEach { credential ->
                    val executor =
                        Injector.appEntryPoint.scheduleCoreExecutorFactory().create(
                            ExecutorType.DeleteCommit(
                                credential,
                                lock,
                                transportMode
                            )
                        )
                    val deleteResult = executor.execute()
                    if (deleteResult is AuResult.Failure && !skipSyncError) return deleteResult
                }
                AuResult.Success(true)
            }
            is AuResult.Failure -> result
        }
    }

    /**
     * Requests a remote sync of the credential settings of the lock
     *
     * @return AuResult based on status
     */
    private suspend fun syncRemoteCredentialSettings(): AuResult<Boolean> {
        val resultRemote = mApiClient.syncRemoteCredentialSettings(lock.getID())
        // An empty API response counts as success without checking the data stream.
        return when (resultRemote) {
            is ApiEmptyResponse -> AuResult.Success(true)
            is ApiErrorResponse -> {
                LOG.error("remote sync request fail")
                AuResult.Failure(Error("remote sync request fail"))
            }
            is ApiSuccessResponse -> {
                // A body is only a success once the data stream reports the outcome of the sync.
                // Any result from checkSyncResult other than Failure is mapped to Success(true).
                val syncResultOb = CredentialSyncDataChannel.checkSyncResult(
                    dataStream,
                    resultRemote.body
                )
                when (syncResultOb) {
                    is AuResult.Failure -> syncResultOb
                    else -> AuResult.Success(true)
                }
            }
        }
    }

    /**
     * Sync a list of credentials set loaded for deletion in [CredentialRepository]
     * Used for taking in a filtered list of credentials. e.g. limited to just cloud or devices
     *
     * @param list list of filtered credentials that will be deleted
     * @param credentialType credential type
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    fun syncCredentialsRx(
        list: List<Credential>,
        credentialType: CredentialType,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): Single<AuResult<Boolean>> {
        // rxSingle runs the suspend call only when the Single is subscribed, and again for each
        // subscription.
        return rxSingle {
            syncDeletedCredentials(
                list,
                TransportMode.BLEWeakReference,
                credentialType,
                skipSyncError,
                hideActivityLog
            )
        }
    }

    /**
     * Core executor based on credential type
     */
    private suspend fun executeSingle(
        lock: Lock,
        credential: Credential,
        transportMode: TransportMode,
        credentialType: CredentialType,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        // Only RF, FINGER, FACE and PALM have a delete executor here; every other type fails
        // without touching the lock.
        return when (credentialType) {
            CredentialType.RF -> {
                Injector.appEntryPoint.rfidCoreExecutorFactory()
                    .create(
                        ExecutorType.DeleteCommit(
                            credential,
                            lock,
                            transportMode,
                            hideActivityLog
                        )
                    ).execute()
            }
            CredentialType.FINGER -> {
                Injector.appEntryPoint.fingerprintCoreExecutorFactory()
                    .create(
                        ExecutorType.DeleteCommit(
                            credential,
                            lock,
                            transportMode,
                            hideActivityLog
                        )
                    ).execute()
            }
            CredentialType.FACE -> {
                Injector.appEntryPoint.faceCoreExecutorFactory()
                    .create(
                        ExecutorType.DeleteCommit(
                            credential,
                            lock,
                            transportMode,
                            hideActivityLog
                        )
                    ).execute()
            }
            CredentialType.PALM -> {
                Injector.appEntryPoint.palmCoreExecutorFactory()
                    .create(
                        ExecutorType.DeleteCommit(
                            credential,
                            lock,
                            transportMode,
                            hideActivityLog
                        )
                    ).execute()
            }
            else -> {
                AuResult.Failure(Error("the credential type $credentialType not support"))
            }
        }
    }

    /**
     * Sync all credentials of a type set loaded for deletion in [CredentialRepository]
     *
     * @param transportMode transport mode
     * @param credentialType credential type
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    @VisibleForTesting
    internal suspend fun syncCredentials(
        transportMode: TransportMode,
        credentialType: CredentialType,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        // Reads every credential of this type for the lock from the repository, then keeps only
        // the ones in DELETING state.
        val result = credentialRepository.getCredentialsByType(
            lockId = lock.getID(),
            type = credentialType
        )
        return when (result) {
            is AuResult.Success -> {
                // No credentials of this type means there is nothing to delete, which counts as
                // success.
                if (result.value.isEmpty()) return AuResult.Success(true)

                val filteredCredentialList =
                    result.value.filter { cred ->
                        cred.state == EntryCodeState.DELETING
                    }
                if (filteredCredentialList.isEmpty()) {
                    LOG.info("No need sync")
                    return AuResult.Success(true)
                }
                return when (chooseTransportModeForLockUseCase(this.lock, transportMode)) {
                    is TransportMode.Seamless.PreferBLE,
                    is TransportMode.BLEOnly,
                    is TransportMode.BLEWeakReference -> {
                        filteredCredentialList.forEach { credential ->
                            val executeResult = executeSingle(
                                lock,
                                credential,
                                transportMode,
                                credentialType,
                                hideActivityLog
                            )
                            // Same rule as syncDeletedCredentials: the first failure is returned
                            // only when skipSyncError is false.
                            if (executeResult is AuResult.Failure && !skipSyncError) return executeResult
                        }
                        return AuResult.Success(true)
                    }
                    is TransportMode.ConnectOnly,
                    is TransportMode.Seamless.PreferConnect -> {
                        val response = mApiClient.syncRemoteCredentials(
                            lock.getID(),
                            hideActivityLog
                        )
                        handleRemoteSyncResult(response)
                    }
                }
            }
            is AuResult.Failure -> {
                // A repository failure is logged and passed to the caller unchanged; no executor
                // or remote call runs.
                LOG.error("get credential error - syncCredentials: ${result.error}")
                result
            }
        }
    }

    /**
     * Sync card credentials
     *
     * @param transportMode transport mode
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    @VisibleForTesting
    internal suspend fun syncRFIDs(
        transportMode: TransportMode,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        return syncCredentials(
            transportMode,
            CredentialType.RF,
            skipSyncError = skipSyncError,
            hideActivityLog = hideActivityLog
        )
    }

    /**
     * Sync fingerprints
     *
     * @param transportMode transport mode
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    @VisibleForTesting
    internal suspend fun syncFingerprints(
        transportMode: TransportMode,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        return syncCredentials(
            transportMode,
            CredentialType.FINGER,
            skipSyncError,
            hideActivityLog
        )
    }

    /**
     * Sync FACE credentials
     *
     * @param transportMode transport mode
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    @VisibleForTesting
    internal suspend fun syncFaces(
        transportMode: TransportMode,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        return syncCredentials(transportMode, CredentialType.FACE, skipSyncError, hideActivityLog)
    }

    /**
     * Sync PALM credentials
     *
     * @param transportMode transport mode
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @param hideActivityLog whether to hide activity log in Sync execution
     * @return AuResult based on status
     */
    @VisibleForTesting
    internal suspend fun syncPalms(
        transportMode: TransportMode,
        skipSyncError: Boolean,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {
        return syncCredentials(transportMode, CredentialType.PALM, skipSyncError, hideActivityLog)
    }

    /**
     * Sync PER_USER_SCHEDULES credentials
     * @param transportMode transport mode
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @return AuResult based on status
     */
    @VisibleForTesting
    internal suspend fun syncPerUserSchedules(
        transportMode: TransportMode,
        skipSyncError: Boolean
    ): AuResult<Boolean> {
        // BLE modes push schedules to the lock directly, while Connect modes only ask the server
        // to sync the settings.
        return when (chooseTransportModeForLockUseCase(this.lock, transportMode)) {
            is TransportMode.BLEOnly,
            is TransportMode.BLEWeakReference,
            is TransportMode.Seamless.PreferBLE -> {
                syncPerUserSchedulesByLock(transportMode, skipSyncError)
            }
            is TransportMode.Seamless.PreferConnect,
            is TransportMode.ConnectOnly -> {
                syncRemoteCredentialSettings()
            }
        }
    }

    /**
     * Sync PER_USER_SCHEDULES credentials
     *
     * @param skipSyncError only propagate executor failure if [skipSyncError] is set to false
     * @return AuResult based on status
     */
    fun syncPerUserSchedulesRx(skipSyncError: Boolean): Single<AuResult<Boolean>> {
        return rxSingle {
            // Uses BLEWeakReference as the requested mode, the same as syncCredentialsRx.
            syncPerUserSchedules(
                TransportMode.BLEWeakReference,
                skipSyncError
            )
        }
    }

    /**
     * Converts a remote credential sync response into an AuResult.
     */
    private fun handleRemoteSyncResult(request: ApiResponse<SyncRequestResult>): AuResult<Boolean> {
        return when (request) {
            is ApiSuccessResponse<SyncRequestResult> -> {
                val recordCount = request.body.numRecords
                // Success needs only a non-null numRecords; its value is not checked, so a count
                // of 0 still succeeds.
                when (recordCount != null) {
                    true -> AuResult.Success(true)
                    false -> {
                        LOG.error("remote sync fail")
                        AuResult.Failure(Error("remote sync fail"))
                    }
                }
            }
            else -> {
                LOG.error("remote sync fail")
                AuResult.Failure(Error("remote sync fail"))
            }
        }
    }

    /**
     * Each ExecutorManager is bound to one lock passed at creation; all other dependencies come
     * from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(lock: Lock): ExecutorManager
    }
}
