/*
 * Registers a lock's Unity module from a view model. beginModuleRegistration picks an authorised
 * or unauthorised path from the lock's capabilities, runs it on the IO dispatcher and posts its
 * AuResult to a new LiveData. Both paths disable background sync, open a Bluetooth connection and
 * read the lock status, then sync the Unity host lock info and refresh capabilities through the
 * capabilities repository. The authorised path, for a module whose lock status is past Init, then
 * either clears existing PIN codes or writes the lock's master key code as an entry code. Failing
 * steps record a step into the shared failureStep through resolveFailureStep, so metrics report
 * the innermost step, and onCleared closes the connection and turns background sync back on.
 */
package com.brabefen.luna.ui.setup.lock.unity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.proto.LockState
import com.brabefen.luna.analytics.KibanaEventResultStatus
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupMetrics.UnityLockRegistrationStatus
import com.brabefen.luna.analytics.setupMetrics.UnityModuleRegistrationMetrics
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.LockConnection
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * lockId and clearExistingEntryCodes come from the assisted factory when the view model is
 * created; the repositories and the IO dispatcher are injected.
 */
@HiltViewModel(assistedFactory = UnityModuleRegistrationViewModelFactory::class)
class UnityModuleRegistrationViewModel @AssistedInject constructor(
    @Assisted
    val lockId: String?,
    val lockRepository: LockRepository,
    val lockCapabilitiesRepository: LockCapabilitiesRepository,
    @Assisted private val clearExistingEntryCodes: Boolean,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher

) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(UnityModuleRegistrationViewModel::class.java)
    }

    /**
     * Stays null when lockId is null or the database lookup yields null; most steps then return
     * their default Failure without recording a step, and beginModuleRegistration posts nothing.
     */
    private var lock: Lock? = null
    /**
     * Assigned only when a lock was loaded, which is why onCleared checks isInitialized before
     * using it.
     */
    private lateinit var lockConnection: LockConnection
    private val moduleRepository: UnityModuleRegistrationRepository
    /**
     * Set to true by the authorised flow after its first unregistered sync failure; this class
     * never sets it back to false, so a later unregistered result in that flow fails at once.
     */
    var retryShouldShowError = false
    /**
     * UNKNOWN means no failure is recorded yet. beginModuleRegistration resets it only on a
     * Success, so after a Failure the recorded step carries into the next call and
     * resolveFailureStep keeps it.
     */
    var failureStep = UnityLockRegistrationStatus.UNKNOWN
        private set

    init {
        if (lockId != null) {
            lock = lockRepository.lockFromDB(lockId)
        }
        // The connection wraps the loaded lock, so it exists only when lock is non-null.
        lock?.let { lockConnection = LockConnection(it) }

        // The repository is built even when lock is null; updateEntryCode only calls it inside
        // lock?.let.
        moduleRepository = UnityModuleRegistrationRepository(
            lock = lock,
            lockCapabilitiesRepository = lockCapabilitiesRepository,
        )
    }

    /**
     * Yields Success(true) for any lock status other than LockState.Init and Success(false) for
     * Init. On an Rx error, doOnError records CHECK_LOCK_STATE, then await rethrows into the
     * catch, which logs it and keeps that same step. With a null lock it returns the "Unknown Lock
     * State" failure with no step recorded.
     */
    private suspend fun checkLockState(): AuResult<Boolean> {
        var result: AuResult<Boolean> =
            AuResult.Failure(IllegalStateException("Unknown Lock State"))
        lock?.let {
            try {
                it.sendGetLockStatusRx()
                    .doOnError { error ->
                        result = AuResult.Failure(error)
                        failureStep = resolveFailureStep(UnityLockRegistrationStatus.CHECK_LOCK_STATE)
                    }
                    .doOnSuccess { lockStatus ->
                        result = AuResult.Success(lockStatus != LockState.Init)
                    }.await()
            } catch (e: Exception) {
                logger.error("error getting lock state", e)
                result = AuResult.Failure(e)
                failureStep = resolveFailureStep(UnityLockRegistrationStatus.CHECK_LOCK_STATE)
            }
        }
        return result
    }

    private suspend fun openBluetoothConnection(): AuResult<Lock> {
        val openBluetoothConnection = lockConnection.openBLConnection()
        // A Success passes the connected Lock through unchanged.
        return if (openBluetoothConnection is AuResult.Success)
            AuResult.Success(openBluetoothConnection.value)
        else if (openBluetoothConnection is AuResult.Failure) {
            // On Failure the connection is shut down and the original error is dropped, so callers
            // only see the generic "Unknown State of Bluetooth" exception.
            failureStep = resolveFailureStep(UnityLockRegistrationStatus.GET_BLUETOOTH_CONNECTION)
            lockConnection.shutdown()
            return AuResult.Failure(IllegalStateException("Unknown State of Bluetooth"))
        } else {
            AuResult.Failure(IllegalStateException("Unknown State of Bluetooth"))
        }
    }

    /**
     * Sends the lock, the event's status value and the step to the registration metrics.
     */
    private fun logRegistrationMetrics(event: KibanaEventResultStatus, step: UnityLockRegistrationStatus) {
        UnityModuleRegistrationMetrics.unityModuleRegistrationStatus(
            lock = lock,
            registrationResult = event.status,
            step = step
        )
    }

    /**
     * Reached only through syncLockThenRegister. clearPinCodes runs first, and the capabilities it
     * returns decide in fetchMasterPin whether the master PIN is written.
     */
    suspend fun registerModule(): AuResult<UnityModuleRegistrationState> {
        return when (val clearPinCodesResult = clearPinCodes()) {
            is AuResult.Success -> {
                registerWithCapabilities(clearPinCodesResult.value)
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.MODULE_REGISTERED_CLEAR_PIN_CODES)
                AuResult.Failure(clearPinCodesResult.error)
            }
        }
    }

    /**
     * Any Success from fetchMasterPin, whether the master PIN was written or skipped, maps to
     * RegistrationSuccess.
     */
    private suspend fun registerWithCapabilities(
        lockCapabilities: LockCapabilities
    ): AuResult<UnityModuleRegistrationState> {
        return when (val masterPinResult = fetchMasterPin(lockCapabilities)) {
            is AuResult.Success -> {
                AuResult.Success(UnityModuleRegistrationState.RegistrationSuccess)
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.MODULE_REGISTERED_GET_MASTER_PIN_CODE)
                AuResult.Failure(masterPinResult.error)
            }
        }
    }

    /**
     * PIN handling starts only after the host info sync and capabilities update succeed; a sync
     * failure skips registerModule altogether.
     */
    private suspend fun syncLockThenRegister(): AuResult<UnityModuleRegistrationState> {
        return when (val syncAndUpdateCapabilitiesResult = syncAndUpdateCapabilities()) {
            is AuResult.Success -> {
                registerModule()
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.MODULE_REGISTERED_SYNC_LOCK)
                AuResult.Failure(syncAndUpdateCapabilitiesResult.error)
            }
        }
    }

    /**
     * For non-null capabilities this is the exact opposite of clearPinCodes' clearing condition,
     * so one run either clears codes or writes the master PIN. Example: standalone false,
     * integratedKeypad false, clearExistingEntryCodes true gives false, so codes are cleared and
     * no master PIN is fetched; setting integratedKeypad true flips both.
     */
    private fun requiresMasterPinSetup(lockCapabilities: LockCapabilities): Boolean {
        return lockCapabilities.standalone || lockCapabilities.integratedKeypad || !clearExistingEntryCodes
    }

    /**
     * Runs the host info sync before the capabilities update, which reads lock.unityHostLockInfo
     * and returns its default failure, recording no step, when that is null.
     */
    private suspend fun syncAndUpdateCapabilities(): AuResult<Boolean> {
        val syncUnityHostInfoResult = syncUnityHostInfo()

        if (syncUnityHostInfoResult is AuResult.Failure) {
            // The sync may already have recorded a more specific step; for example
            // SYNC_UNITY_INFORMATION_BLUETOOTH_SIGNAL_DROPPED stays in place, because
            // resolveFailureStep keeps the first step.
            failureStep =
                resolveFailureStep(UnityLockRegistrationStatus.SYNC_LOCK_UPDATE_LOCK_CAPABILITIES)
            return AuResult.Failure(syncUnityHostInfoResult.error)
        }

        return when (val lockCapabilitiesResult = updateLockCapabilities()) {
            is AuResult.Success -> {
                AuResult.Success(true)
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.SYNC_LOCK_UPDATE_LOCK_CAPABILITIES)
                AuResult.Failure(lockCapabilitiesResult.error)
            }
        }
    }

    /**
     * Starts as a failure so a null lock yields Failure(Error()) with no step recorded.
     */
    private suspend fun syncUnityHostInfo(): AuResult<Boolean> {
        var syncUnityHostInfoResult: AuResult<Boolean> = AuResult.Failure(Error())
        lock?.let { it ->
            try {
                // Needs the Bluetooth link opened earlier in checkModuleRegistration; if it has
                // closed since, the step is recorded as a dropped signal instead of attempting the
                // read.
                if (it.hasOpenBLConnection()) {
                    // Reads the host lock info, then flatMaps into updateHostLockInfo, whose
                    // Boolean becomes the Success value; an Rx error reaches doOnError and then
                    // await throws into the catch below.
                    it.sendGetUnityHostLockInfo()
                        .flatMap { unityHostLockInfo ->
                            it.updateHostLockInfo(unityHostLockInfo)
                        }
                        .doOnError { error ->
                            syncUnityHostInfoResult = AuResult.Failure(error)
                        }
                        .doOnSuccess { success ->
                            syncUnityHostInfoResult = AuResult.Success(success)
                        }.await()
                } else {
                    failureStep =
                        resolveFailureStep(UnityLockRegistrationStatus.SYNC_UNITY_INFORMATION_BLUETOOTH_SIGNAL_DROPPED)
                    syncUnityHostInfoResult = AuResult.Failure(Error("Bluetooth Signal dropped"))
                }
            } catch (e: Exception) {
                logger.error("Error Fetching Unity Host Lock info due to $e")
                syncUnityHostInfoResult = AuResult.Failure(e)
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.SYNC_UNITY_INFORMATION_ERROR_FETCHING_LOCK_INFO)
            }
        }

        return syncUnityHostInfoResult
    }

    // Runs the entry code update on the IO dispatcher and returns its result.
    private suspend fun updateEntryCode(credential: Credential): AuResult<LockCapabilities> {
        // This default is returned when lock is null, with no step recorded.
        var lockCapabilitiesResult: AuResult<LockCapabilities> =
            AuResult.Failure(Error("Error Updating Entry code API  "))
        withContext(ioDispatcher) {
            lock?.let {
                // The intent call must succeed before the commit is sent; a failure in either
                // records UPDATE_ENTRY_CODE and returns that call's error.
                val updateCredentialResult = moduleRepository.updateEntryCodeIntent(credential, it)
                when (updateCredentialResult) {
                    is AuResult.Success -> {
                        when (val updateCredentialCommitResult =
                            moduleRepository.updateEntryCodeCommit(
                                credential,
                                it
                            )) {
                            is AuResult.Success -> {
                                // Capabilities are read from the lock after the commit; if they
                                // are null the result is a failure with no step recorded.
                                val lockCapabilities = it.capabilities
                                lockCapabilitiesResult = if (lockCapabilities != null) {
                                    AuResult.Success(lockCapabilities)
                                } else {
                                    AuResult.Failure(
                                        IllegalStateException(
                                            "lock capabilities is null"
                                        )
                                    )
                                }
                            }
                            is AuResult.Failure -> {
                                lockCapabilitiesResult = AuResult.Failure(updateCredentialCommitResult.error)
                                failureStep =
                                    resolveFailureStep(UnityLockRegistrationStatus.UPDATE_ENTRY_CODE)
                            }
                        }
                    }
                    is AuResult.Failure -> {
                        lockCapabilitiesResult = AuResult.Failure(updateCredentialResult.error)
                        failureStep = resolveFailureStep(UnityLockRegistrationStatus.UPDATE_ENTRY_CODE)
                    }
                }
            }
        }
        return lockCapabilitiesResult
    }

    // Keeps the first failure step recorded; only replaces it while still UNKNOWN.
    private fun resolveFailureStep(currentEnum: UnityLockRegistrationStatus): UnityLockRegistrationStatus {
        // Example: with failureStep UNKNOWN, passing CLEAR_PIN_CODES returns CLEAR_PIN_CODES; a
        // later call with MODULE_REGISTERED_CLEAR_PIN_CODES still returns CLEAR_PIN_CODES.
        return if (failureStep == UnityLockRegistrationStatus.UNKNOWN) {
            currentEnum
        } else {
            failureStep
        }
    }

    private suspend fun updateLockCapabilities(): AuResult<LockCapabilities> {
        // This default is returned with no step recorded when lock or its unityHostLockInfo is
        // null.
        var lockCapabilitiesResult: AuResult<LockCapabilities> =
            AuResult.Failure(Error("Lock Capabilities Update Failed"))

        // The request identifies the lock by its id and LOCK device type, plus the product and
        // product type IDs from the synced host info.
        lock?.let { lock ->
            lock.unityHostLockInfo?.let { lockInfo ->
                lockCapabilitiesRepository.updateDeviceCapabilities(
                    CapabilitiesInput(
                        deviceType = AAEDeviceType.LOCK.toQueryString(),
                        deviceID = lock.id,
                        productID = lockInfo.productID,
                        productTypeID = lockInfo.productTypeID
                    )
                )
                    .doOnError { error ->
                        failureStep =
                            resolveFailureStep(UnityLockRegistrationStatus.UPDATE_LOCK_CAPABILITIES)
                        // An Rx error records UPDATE_LOCK_CAPABILITIES; a null result in
                        // doOnSuccess records the same step as a failure with its own message.
                        lockCapabilitiesResult = AuResult.Failure(error)
                    }
                    .doOnSuccess { result ->
                        lockCapabilitiesResult = result?.let { capabilities ->
                            AuResult.Success(capabilities)
                        } ?: kotlin.run {
                            failureStep =
                                resolveFailureStep(UnityLockRegistrationStatus.UPDATE_LOCK_CAPABILITIES)
                            AuResult.Failure(Throwable("Lock Capabilities are empty"))
                        }
                    }.await()
            }
        }

        return lockCapabilitiesResult
    }

    /**
     * Each call returns a new LiveData and starts a new coroutine, so observers of an earlier call
     * see nothing from this one. postValue is used because the work runs on the IO dispatcher, and
     * if lock or its capabilities are null nothing is ever posted.
     */
    fun beginModuleRegistration(): LiveData<AuResult<UnityModuleRegistrationState>> {
        val liveDataResult: MutableLiveData<AuResult<UnityModuleRegistrationState>> =
            MutableLiveData()
        viewModelScope.launch(ioDispatcher) {
            lock?.let { lock ->
                val lockCapabilities = lock.capabilities
                lockCapabilities?.let {
                    val result =
                        if (lockCapabilities.hostLockRequiresAuthorization) {
                            registerWithAuthFlow()
                        } else {
                            registerWithoutAuth()
                        }

                    if (result is AuResult.Success) {
                        // Cleared before logging, so success and instruction metrics carry UNKNOWN
                        // and the next attempt starts fresh; a Failure keeps the recorded step for
                        // the FAILURE metric.
                        failureStep = UnityLockRegistrationStatus.UNKNOWN
                        when (result.value) {
                            UnityModuleRegistrationState.RegistrationSuccess -> {
                                logRegistrationMetrics(KibanaEventResultStatus.SUCCESS, failureStep)

                                // The setup metric is logged only for a full RegistrationSuccess,
                                // not for the instruction state.
                                SetupDeviceFlowAnalytic.logSetupMetric(lock?.serial)
                            }
                            else -> {
                                logRegistrationMetrics(KibanaEventResultStatus.INSTRUCTION, failureStep)
                            }
                        }
                    } else if (result is AuResult.Failure) {
                        logRegistrationMetrics(KibanaEventResultStatus.FAILURE, failureStep)
                    }
                    liveDataResult.postValue(result)
                }
            }
        }
        return liveDataResult
    }

    override fun onCleared() {
        // Guarded because lockConnection exists only when a lock was loaded.
        if (::lockConnection.isInitialized) lockConnection.shutdownNow()
        // Undoes the disable done in checkModuleRegistration, whichever way registration ended.
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    private suspend fun checkModuleRegistration(): AuResult<Boolean> {
        // Background sync stays off from here until onCleared, including across retries.
        BackgroundSyncTask.setEnabled(false)
        logger.debug("check unit module registration status")
        return when (val bluetoothConnection = openBluetoothConnection()) {
            is AuResult.Success -> {
                logger.debug("check unit module registration status success, then lock status")
                // The Boolean from checkLockState is what both flows treat as registered: true for
                // any status except LockState.Init.
                checkLockState()
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.CHECK_UNITY_MODULE_REGISTRATION_STATUS)
                AuResult.Failure(bluetoothConnection.error)
            }
        }
    }

    /**
     * Returns the capabilities read before clearing. Clearing is skipped when capabilities are
     * null, clearing was not requested, or the lock is standalone or has an integrated keypad; the
     * skip returns the capabilities, or records CLEAR_PIN_CODES when they are null.
     */
    private suspend fun clearPinCodes(): AuResult<LockCapabilities> {
        var clearPinCodesResult: AuResult<LockCapabilities> = AuResult.Failure(Error())
        lock?.let { lock ->
            val lockCaps = lock.capabilities
            if (lockCaps == null || !clearExistingEntryCodes || lockCaps.standalone || lockCaps.integratedKeypad) {
                clearPinCodesResult = if (lockCaps != null) {
                    AuResult.Success(lockCaps)
                } else {
                    failureStep = resolveFailureStep(UnityLockRegistrationStatus.CLEAR_PIN_CODES)
                    AuResult.Failure(Error("Invalid Lock Capabilities"))
                }
                return clearPinCodesResult
            }
            try {
                // An Rx error records CLEAR_PIN_CODES in doOnError, then await throws into the
                // catch, which keeps that step and returns the exception.
                lock.clearPinCodesRx(true)
                    .doOnError { error ->
                        failureStep = resolveFailureStep(UnityLockRegistrationStatus.CLEAR_PIN_CODES)
                        clearPinCodesResult = AuResult.Failure(error)
                    }
                    .doOnSuccess {
                        clearPinCodesResult = AuResult.Success(lockCaps)
                    }.await()
            } catch (e: Exception) {
                logger.error("Error clearingPinCodes due to $e")
                failureStep = resolveFailureStep(UnityLockRegistrationStatus.CLEAR_PIN_CODES)
                clearPinCodesResult = AuResult.Failure(e)
            }
        }
        return clearPinCodesResult
    }

    private suspend fun fetchMasterPin(lockCapabilities: LockCapabilities): AuResult<LockCapabilities> {
        var fetchMasterPinResult: AuResult<LockCapabilities> =
            AuResult.Failure(IllegalStateException("Unknown MasterPin "))
        // With no lock the "Unknown MasterPin " failure is returned and no step is recorded.
        val l = lock ?: return fetchMasterPinResult
        // When no master PIN is needed, the lock's current capabilities are returned, which may
        // differ from the lockCapabilities passed in.
        if (!requiresMasterPinSetup(lockCapabilities)) {
            val lockCaps = l.capabilities
            fetchMasterPinResult = if (lockCaps != null) {
                AuResult.Success(lockCaps)
            } else {
                AuResult.Failure(IllegalStateException("lock capabilities is null"))
            }
            return fetchMasterPinResult
        }
        try {
            val masterPinCredential = l.sendGetUnityMasterKeyCode()
                .map {
                    // The pair from the lock maps as first to the key code and second to the
                    // credential slot. A null in second, or from createMasterPinUser, throws inside
                    // map, which reaches doOnError like any other Rx error.
                    val credential = Credential(
                        lockID = l.id!!,
                        slot = it.second!!,
                        type = CredentialType.PIN,
                        state = EntryCodeState.CREATED,
                        pin = it.first,
                        schedule = EntryCodeSchedule(),
                        user = EntryCodeUser.createMasterPinUser()!!
                    )
                    credential
                }
                .doOnError { error ->
                    failureStep = resolveFailureStep(UnityLockRegistrationStatus.GET_UNITY_MASTER_PIN)
                    fetchMasterPinResult = AuResult.Failure(error)
                }
                .await()
            // The capabilities updateEntryCode returns are ignored; success returns the
            // lockCapabilities passed in, and a failure keeps the UPDATE_ENTRY_CODE step recorded
            // there.
            fetchMasterPinResult = when (val updateResult = updateEntryCode(masterPinCredential)) {
                is AuResult.Success -> AuResult.Success(lockCapabilities)
                is AuResult.Failure -> AuResult.Failure(updateResult.error)
            }
        } catch (e: Exception) {
            logger.error("Error getting UnityHostLockInfo due to $e")
            failureStep = resolveFailureStep(UnityLockRegistrationStatus.GET_UNITY_MASTER_PIN)
            fetchMasterPinResult = AuResult.Failure(e)
        }
        return fetchMasterPinResult
    }

    /**
     * Does no PIN work; a lock status of Init fails at once with "Module is Unregistered", and
     * only a registered module goes on to the sync and capabilities update.
     */
    private suspend fun registerWithoutAuth(): AuResult<UnityModuleRegistrationState> {
        logger.debug("check unity module registration status")
        return when (val moduleRegistrationResult = checkModuleRegistration()) {
            is AuResult.Success -> {
                val isRegistered = moduleRegistrationResult.value
                if (isRegistered) {
                    logger.debug("sync lock and update lock capabilities")
                    when (val updateHostLockInfoResult = syncAndUpdateCapabilities()) {
                        is AuResult.Success -> {
                            AuResult.Success(UnityModuleRegistrationState.RegistrationSuccess)
                        }
                        is AuResult.Failure -> {
                            logger.error("sync lock and update error ${updateHostLockInfoResult.error}")
                            failureStep =
                                resolveFailureStep(UnityLockRegistrationStatus.HOST_LOCK_NO_AUTH_REQUIRED_FLOW)
                            AuResult.Failure(updateHostLockInfoResult.error)
                        }
                    }
                } else {
                    failureStep =
                        resolveFailureStep(UnityLockRegistrationStatus.HOST_LOCK_NO_AUTH_REQUIRED_FLOW)
                    AuResult.Failure(Error("Module is Unregistered"))
                }
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.HOST_LOCK_NO_AUTH_REQUIRED_FLOW)
                AuResult.Failure(moduleRegistrationResult.error)
            }
        }
    }

    /**
     * A registered module goes through sync then PIN handling. An unregistered one gets one sync
     * attempt that can still succeed; a failure there becomes an instruction to the user, and the
     * next unregistered result fails outright.
     */
    private suspend fun registerWithAuthFlow(): AuResult<UnityModuleRegistrationState> {
        logger.debug("hostLockRequiresAuth is true,begin flow")
        return when (val moduleRegistrationResult = checkModuleRegistration()) {
            is AuResult.Success -> {
                val isRegistered = moduleRegistrationResult.value
                if (isRegistered) {
                    syncLockThenRegister()
                } else {
                    if (retryShouldShowError) {
                        logger.error("retry still failure, notify user error")
                        failureStep =
                            resolveFailureStep(UnityLockRegistrationStatus.HOST_LOCK_AUTH_REQUIRED_FLOW)
                        AuResult.Failure(IllegalStateException("Wrong Action by user show error message"))
                    } else {
                        // A successful sync here returns RegistrationSuccess without any PIN
                        // clearing or master PIN step.
                        when (syncAndUpdateCapabilities()) {
                            is AuResult.Success -> {
                                AuResult.Success(UnityModuleRegistrationState.RegistrationSuccess)
                            }
                            is AuResult.Failure -> {
                                logger.debug("hostLockRequiresAuthFlow error first time, notify user to replug the battery")
                                retryShouldShowError = true
                                failureStep =
                                    resolveFailureStep(UnityLockRegistrationStatus.HOST_LOCK_AUTH_REQUIRED_FLOW)
                                // Returned as a Success so the UI shows the instruction state;
                                // beginModuleRegistration then logs INSTRUCTION and clears the
                                // step recorded just above.
                                AuResult.Success(UnityModuleRegistrationState.ShowRegistrationInstruction)
                            }
                        }
                    }
                }
            }
            is AuResult.Failure -> {
                failureStep =
                    resolveFailureStep(UnityLockRegistrationStatus.HOST_LOCK_AUTH_REQUIRED_FLOW)
                AuResult.Failure(moduleRegistrationResult.error)
            }
        }
    }
}
