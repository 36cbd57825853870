/*
 * Runs the firmware-update step of lock setup and exposes its state, progress and header image to
 * the UI through LiveData. startTheOTAProcess registers on the shared bus, builds the
 * LockConnection and calls otaSteps. otaSteps runs in one IO coroutine: a two-step factory reset
 * across a reconnect, IO and relay setup for SAHARA devices, HomeKit advertising off, an optional
 * radio toggle, a lock sync or offline-key push, and a clock and timezone update. It ends by
 * scheduling a firmware check, whose results arrive as FirmwareUpdateEvent in
 * onFirmwareUpdateEvent, which drives fwUpdateState and progress. The global
 * BackgroundSyncTask.enabled flag is shared with the rest of the app; it is turned off during the
 * flow and back on at its exits and in onCleared.
 */
package com.brabefen.luna.ui.setup.lock

import android.bluetooth.BluetoothAdapter
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.analytics.setupLockFlowMetrics.KibanaEventOutcome
import com.brabefen.luna.analytics.setupLockFlowMetrics.LockSetupStepEventType
import com.brabefen.luna.analytics.setupLockFlowMetrics.SetupLockStepsMetrics
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.CheckAndInstallFirmwareUpdates
import com.brabefen.luna.ble2.LockConnection
import com.brabefen.luna.ble2.SyncOfflineKeyUseCase
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.constants.PulseLength
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.settings.pulselength.utils.PulseLengthAdjustmentUtils
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.busEvents.FirmwareUpdateEvent
import com.brabefen.luna.utils.libextensions.LunaBus
import com.brabefen.util.ThreadUtil
import com.squareup.otto.Subscribe
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.LoggerFactory

/**
 * Hilt builds this through LockUpdateViewModelFactory, with the lock passed as an assisted
 * argument. The repositories and use case below are field-injected and set after construction, so
 * the init block and field initializers do not use them.
 */
@HiltViewModel(assistedFactory = LockUpdateViewModelFactory::class)
class LockUpdateViewModel @AssistedInject constructor(
    @Assisted var lock: Lock
) : ViewModel() {

    /**
     * Used only by loadDeviceResources to fetch the header image data for the lock serial.
     */
    @Inject
    lateinit var deviceResourceRepository: DeviceResourceRepository

    /**
     * Used after a capability update to reload the lock from the database.
     */
    @Inject
    lateinit var lockRepository: LockRepository

    /**
     * Receives the product ids gathered by updateHostLockCapabilities.
     */
    @Inject
    lateinit var lockCapabilitiesRepository: LockCapabilitiesRepository

    /**
     * Invoked only in the Gateman-flavor branch of otaSteps, for serials with the M8I or M6I
     * prefix.
     */
    @Inject
    lateinit var syncOfflineKeyUseCase: SyncOfflineKeyUseCase

    companion object {

        internal val logger = LoggerFactory.getLogger(LockUpdateViewModel::class.java)
        /**
         * Shared bus singleton. This instance registers in startTheOTAProcess and unregisters in
         * onCleared, and firmware progress reaches it as FirmwareUpdateEvent.
         */
        val BUS: LunaBus = LunaBus.getInstance()
        /**
         * Caps openBluetoothConnection at 5 calls to openBLConnection: one first try plus four
         * retries.
         */
        const val MAX_RETRIES_FOR_BLE = 5
        /**
         * Waited after every failed open, including the last one, so an exhausted open adds 5 ×
         * 2000 ms = 10 s of waiting.
         */
        const val DELAY_BETWEEN_ATTEMPTS_MS = 2000L
        /**
         * Pause in disableHomeKit between the shutdownNow that otaSteps has just done and the new
         * open.
         */
        const val DELAY_DISABLE_HOME_KIT_CHECK = 3000L
        /**
         * Used twice in toggleBluetooth, once after disabling and once after enabling, so a toggle
         * adds 10 s.
         */
        const val DELAY_BETWEEN_BLE_TOGGLE_MS = 5000L
        const val MAX_PERCENT = 100
        /**
         * Compared against the upper-cased serial in otaSteps to decide whether an offline key is
         * pushed.
         */
        const val M8_MODULE = "M8I"
        const val M6_MODULE = "M6I"

        /**
         * STATE_CHECKING_FOR_UPDATE is the start and reset value, and STATE_UPDATING_FW follows
         * each not-done progress event. The FINISHED_WITH_SUCCESS and NOT_REQUIRED values come
         * from done events. STATE_BLUETOOTH_CONNECTION_ERROR is posted by every connect,
         * factory-reset or IO-config failure in otaSteps. STATE_OTA_FAILED_WITH_ERROR comes from a
         * Failed result or a timezone failure.
         */
        enum class FirmwareUpdateState {
            STATE_CHECKING_FOR_UPDATE,
            STATE_UPDATING_FW,
            STATE_UPDATE_NOT_REQUIRED,
            STATE_UPDATE_FINISHED_WITH_ERROR,
            STATE_UPDATE_FINISHED_WITH_SUCCESS,
            STATE_BLUETOOTH_CONNECTION_ERROR,
            STATE_OTA_FAILED_WITH_ERROR,
            STATE_OTA_FAILED_MODULE_NOT_REGISTERED
        }
    }

    /**
     * The global background-sync flag stays false from construction until onCleared, except where
     * otaSteps sets it back to true on exit.
     */
    init {
        BackgroundSyncTask.enabled = false
    }

    /**
     * Created in startTheOTAProcess and read by otaSteps, openBluetoothConnection, disableHomeKit
     * and onCleared, so startTheOTAProcess has to run before any of them.
     */
    private lateinit var lockConnection: LockConnection

    // We need this for FW update thread invocation
    private var firmwareUpdates: CheckAndInstallFirmwareUpdates? = null
    /* STATE HANDLING VARIABLES */
    private var listeningForFwUpdate = false
    /**
     * Makes the AGLOCKSETUPFIRMWAREUPDATESTARTED metric go out once, on the first not-done
     * progress event. Nothing resets it, so a later run in the same view model does not send it
     * again.
     */
    private var firmwareUpdateStarted = false

    // Device resources used for the header image
    private var deviceResources = MutableLiveData<AuResult<DeviceResourcesResponse>>()

    /**
     * Percent shown to the UI, from 0 to 100. resetFwUpdateState sets it to 0, and after that only
     * progress events with a positive floored value change it.
     */
    private var progress = MutableLiveData(0)

    val currentProgress: LiveData<Int> get() = progress

    /**
     * Holds every Rx subscription made here, and disposing it in onCleared ends them all.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built once from the serial of the constructor-time lock. It tags every setup metric and
     * selects the SAHARA branch in otaSteps. It is not rebuilt when updateHostLockCapabilities
     * replaces lock.
     */
    private val capabilitiesInput = CapabilitiesInput(deviceType = AAEDeviceType.LOCK.toQueryString(), serialNumber = lock.serial)

    /**
     * All writes use postValue, so they can come from IO coroutines, Rx callbacks or bus events on
     * any thread.
     */
    private var fwUpdateState =
        MutableLiveData(FirmwareUpdateState.STATE_CHECKING_FOR_UPDATE)

    var lockUpdateResultClickAction = MutableLiveData<LockUpdateResultClickAction>()

    /**
     * The getter reads the field on each access, so after setCurrentFWUpdateState a caller must
     * read this again to observe the new instance.
     */
    val currentFWUpdateState: LiveData<FirmwareUpdateState> get() = fwUpdateState

    /**
     * Holds the AuResult posted by loadDeviceResources and stays empty until that request
     * finishes.
     */
    val serialNumberForHeaderImage: LiveData<AuResult<DeviceResourcesResponse>> get() = deviceResources

    @VisibleForTesting
    fun setCurrentFWUpdateState(state: MutableLiveData<FirmwareUpdateState>) {
        fwUpdateState = state
    }

    @VisibleForTesting
    fun setListeningForFWUpddate(hasStarted: Boolean) {
        // Setting this true lets a NoUpdateNeeded event post STATE_UPDATE_NOT_REQUIRED without a
        // firmware check having started.
        listeningForFwUpdate = hasStarted
    }

    private suspend fun checkLockState() = suspendCancellableCoroutine<Unit> { continuation ->
        disposables.add(
            lock.sendGetLockStatusRx()
                .doOnError { error ->
                    logger.error("Error Fetching the lockState due to ${error.localizedMessage}")
                    fwUpdateState.postValue(FirmwareUpdateState.STATE_OTA_FAILED_MODULE_NOT_REGISTERED)
                }
                .doOnSuccess {
                    continuation.resume(Unit)
                }
                .subscribe()
        )
    }

    private fun startFirmwareCheck() {
        // The firmware-version metric is recorded as a success on every call, including the
        // restart made for an unrecognized result.
        SetupLockStepsMetrics.setupLockStatus(
            LockSetupStepEventType.AGLOCKSETUPSTEPCHECKFIRMWAREVERSION,
            KibanaEventOutcome.SUCCESS,
            capabilitiesInput
        )

        // A fresh CheckAndInstallFirmwareUpdates is made for the lock id and handed to
        // ThreadUtil.runLaterInBackground with 1000. Its outcome comes back only as
        // FirmwareUpdateEvent on the bus.
        firmwareUpdates = Injector.getAppEntryPoint().checkAndInstallFirmwareUpdatesFactory().create(lock.id)
            .also { fwUtility ->
                ThreadUtil.runLaterInBackground(fwUtility, 1000)
            }
        // From this point a NoUpdateNeeded event is allowed to change the UI state.
        listeningForFwUpdate = true
    }

    /**
     * Disables HomeKit Advertising on the lock if needed
     */
    private suspend fun disableHomeKit(): AuResult<Boolean> {
        // Returns Success(false) without connecting when the capability is off. The lock call
        // below can also produce Success(false), and the caller logs both cases as not supported.
        if (!(lock.capabilities as LockCapabilities).homekit) {
            return AuResult.Success(false)
        }

        // otaSteps calls this right after shutdownNow, and this wait separates that shutdown from
        // the new open.
        delay(DELAY_DISABLE_HOME_KIT_CHECK)

        // requires that a connection be open
        when (val result = openBluetoothConnection()) {
            is AuResult.Success -> {
                // Proceed
            }
            is AuResult.Failure -> {
                logger.error(
                    "Couldn't connect with lock to disable homekit advertising",
                    result.error
                )
                // A failed open skips the lock call. otaSteps only logs this result and carries
                // on.
                return AuResult.Failure(result.error)
            }
        }

        // Both the emitted value and any Rx error are wrapped in AuResult, so an error does not
        // throw out of this suspension point.
        val value = suspendCancellableCoroutine<AuResult<Boolean>> { continuation ->
            disposables.add(
                lock.disableHomeKitAdvertising().subscribe(
                    { continuation.resume(AuResult.Success(it)) },
                    { error -> continuation.resume(AuResult.Failure(error)) }
                )
            )
        }

        // Only reached after a successful open. On a failed open, openBluetoothConnection has
        // already shut the connection after each failure.
        lockConnection.shutdownNow()
        return value
    }

    private suspend fun openBluetoothConnection(): AuResult<out Lock> {
        var attempt = 0
        var result = lockConnection.openBLConnection()

        // The condition keeps looping while the result is not a success or attempts remain; the
        // breaks do the real exiting. For example, fail, fail, success opens three times with two
        // 2000 ms waits and returns the Success. Five failures open five times, wait five times
        // and return the fifth Failure.
        while (result !is AuResult.Success || attempt < MAX_RETRIES_FOR_BLE) {
            if (result is AuResult.Success) {
                logger.debug("Got bluetooth connection successfully")
                break
            } else if (result is AuResult.Failure) {
                logger.error("Failed to get bluetooth connection due to ${result.error}")
                // Each failed open is followed by shutdown before the next openBLConnection call.
                lockConnection.shutdown()
            }

            attempt++
            delay(DELAY_BETWEEN_ATTEMPTS_MS)

            if (attempt < MAX_RETRIES_FOR_BLE) {
                result = lockConnection.openBLConnection()
            } else {
                break
            }
        }
        // This is either the first Success or the last Failure. Callers treat anything that is not
        // Success as a Failure.
        return result
    }

    /**
     * Public so the UI can return to the checking state at 0 percent; otaSteps also calls it
     * through prepareForOta on every run.
     */
    fun resetFwUpdateState() {
        fwUpdateState.postValue(FirmwareUpdateState.STATE_CHECKING_FOR_UPDATE)
        progress.postValue(0)
    }

    private fun loadDeviceResources() {
        // Runs on its own IO coroutine, so otaSteps does not wait for the header data.
        viewModelScope.launch(Dispatchers.IO) {
            // Only the serial is passed; the first and third arguments are null.
            val returnResult = deviceResourceRepository.getDeviceResourcesCoroutine(
                null, lock.serial, null
            )
            deviceResources.postValue(returnResult)
        }
    }

    private fun prepareForOta() {
        resetFwUpdateState()
        loadDeviceResources()
    }

    /**
     * Reads the lock's host-lock info, stores it on the lock, sends the product ids to the
     * capabilities repository, and then reloads the lock from the database. The outcome is
     * reported through onResult.
     */
    internal fun updateHostLockCapabilities(onResult: (Boolean) -> Unit) {
        var result = false
        disposables.add(
            lock.sendGetUnityHostLockInfo().flatMap { hostLockInfo ->
                lock.updateHostLockInfo(hostLockInfo)
            }
                .flatMap {
                    // Reads lock.unityHostLockInfo after updateHostLockInfo ran in the previous
                    // step, so it uses the values stored there.
                    lockCapabilitiesRepository.updateDeviceCapabilities(
                        CapabilitiesInput(
                            deviceType = AAEDeviceType.LOCK.toQueryString(),
                            deviceID = lock.id,
                            productID = lock.unityHostLockInfo.productID,
                            productTypeID = lock.unityHostLockInfo.productTypeID
                        )
                    )
                }
                .subscribe(
                    {
                        // If the database has no lock for the id, lock stays as it was and
                        // onResult gets false, even though every remote step succeeded.
                        lockRepository.lockFromDB(lock.id)?.let {
                            // Later reads of lock see the new object, but lockConnection and
                            // capabilitiesInput were built from the earlier one.
                            lock = it
                            result = true
                        }
                        onResult(result)
                    },
                    { error ->
                        fwUpdateState.postValue(FirmwareUpdateState.STATE_OTA_FAILED_MODULE_NOT_REGISTERED)
                        // An error at any point in the chain posts
                        // STATE_OTA_FAILED_MODULE_NOT_REGISTERED and reports false.
                        logger.error("Error Updating Unity HostLockCapabilities due to $error")
                        result = false
                        onResult(result)
                    }
                )
        )
    }

    /**
     * Undoes init and startTheOTAProcess. It re-enables background sync, disposes the Rx calls,
     * shuts the connection and leaves the bus so no further events reach this instance.
     */
    override fun onCleared() {
        BackgroundSyncTask.enabled = true
        disposables.dispose()
        lockConnection.shutdown()
        BUS.unregister(this)
        super.onCleared()
    }

    /**
     * EventBus listener for firmware update results
     */
    @Subscribe
    fun onFirmwareUpdateEvent(firmwareUpdateEvent: FirmwareUpdateEvent) {
        logger.debug("Inside onFirmwareUpdateEvent")
        // A done event ends the check. The connection is closed first, and then the result selects
        // the metric and the state.
        if (firmwareUpdateEvent.progressEvent.isDone) {
            lock.closeBLConnection()
            when (firmwareUpdateEvent.result) {

                CheckAndInstallFirmwareUpdates.Result.Success -> {
                    SetupLockStepsMetrics.setupLockStatus(
                        LockSetupStepEventType.AGLOCKSETUPSTEPSHOWLOCKOTACOMPLETE,
                        KibanaEventOutcome.SUCCESS,
                        capabilitiesInput
                    )

                    fwUpdateState.postValue(FirmwareUpdateState.STATE_UPDATE_FINISHED_WITH_SUCCESS)
                    logger.debug("OTA Completed with Success")
                }

                CheckAndInstallFirmwareUpdates.Result.NoUpdateNeeded -> {

                    SetupLockStepsMetrics.setupLockStatus(
                        LockSetupStepEventType.AGLOCKSETUPSTEPSHOWLOCKOTACOMPLETE,
                        KibanaEventOutcome.SUCCESS,
                        capabilitiesInput
                    )
                    // The completion metric is sent even when no check was started here; only the
                    // UI state depends on listeningForFwUpdate.
                    if (listeningForFwUpdate) {
                        logger.debug("OTA Not required")
                        fwUpdateState.postValue(FirmwareUpdateState.STATE_UPDATE_NOT_REQUIRED)
                    }
                }

                CheckAndInstallFirmwareUpdates.Result.Failed -> {
                    SetupLockStepsMetrics.setupLockStatus(
                        LockSetupStepEventType.AGLOCKSETUPSTEPSHOWLOCKOTACOMPLETE,
                        KibanaEventOutcome.FAILED,
                        capabilitiesInput
                    )
                    // Turns background sync off again after otaSteps set it to true once it had
                    // scheduled the check. It stays off until onCleared or the exit of another
                    // run.
                    BackgroundSyncTask.enabled = false
                    fwUpdateState.postValue(FirmwareUpdateState.STATE_OTA_FAILED_WITH_ERROR)
                }

                else -> {
                    SetupLockStepsMetrics.setupLockStatus(
                        LockSetupStepEventType.AGLOCKSETUPSTEPSHOWLOCKOTACOMPLETE,
                        KibanaEventOutcome.FAILED,
                        capabilitiesInput
                    )
                    logger.warn("check and install firmware update did not complete successfully")
                    // Any other result drops the old task and schedules a new check on an IO
                    // coroutine. That sends the check-firmware metric again and keeps
                    // listeningForFwUpdate true.
                    firmwareUpdates = null
                    viewModelScope.launch(Dispatchers.IO) {
                        startFirmwareCheck()
                    }
                }
            }
        } else {
            if (!firmwareUpdateStarted) {
                SetupLockStepsMetrics.setupLockStatus(
                    LockSetupStepEventType.AGLOCKSETUPFIRMWAREUPDATESTARTED,
                    KibanaEventOutcome.SUCCESS,
                    capabilitiesInput
                )
                firmwareUpdateStarted = true
            }
            fwUpdateState.postValue(FirmwareUpdateState.STATE_UPDATING_FW)

            // Progress arrives as a fraction. For example, 0.456 gives floor(45.6) = 45, and 0.004
            // gives 0.
            val percent = Math.floor(100.0 * firmwareUpdateEvent.progressEvent.progress).toInt()
            // A value of 0 is not posted, so the bar keeps its last value instead of dropping
            // back.
            if (percent > 0) {
                progress.postValue(percent)
            }
            // progress.value can still show the previous number here, because postValue is applied
            // later on the main thread.
            logger.debug("OTA progress started and is currently: ${progress.value}")
        }
    }

    /**
     * Perform the OTA steps
     *
     *     1. Open the bluetooth connection with the lock
     *     2. Perform factory reset on the lock
     *     3. Disable homekit
     *     4. Check for firmware updates
     *     5. install firmware updates, if any
     */
    fun otaSteps() {
        // The whole sequence runs on one IO coroutine in viewModelScope, so clearing the view
        // model cancels it at its next suspension point.
        viewModelScope.launch(Dispatchers.IO) {
            // Every run, including a retry, resets the state to checking at 0 percent and reloads
            // the header resources.
            prepareForOta()
            // Disable BackgroundSyncTask
            BackgroundSyncTask.enabled = false
            logger.debug("OTA steps started")
            // Every failure exit below does the same three things: it sets background sync back to
            // true, posts STATE_BLUETOOTH_CONNECTION_ERROR and returns. Only the exits in the
            // SAHARA branch also shut the connection.
            var result: AuResult<out Lock> = openBluetoothConnection()
            if (result !is AuResult.Success) {
                logger.error("Failed to get bluetooth connection: ${(result as AuResult.Failure).error}")
                BackgroundSyncTask.enabled = true
                fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                return@launch
            }
            logger.debug("Sending factory reset to lock")
            // The Boolean emitted by step one is the outcome, and an Rx error counts as false.
            val factoryResetStepOneSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                disposables.add(
                    lock.sendCompleteFactoryResetToLockStepOne().subscribe(
                        { continuation.resume(it) },
                        { continuation.resume(false) }
                    )
                )
            }
            if (!factoryResetStepOneSuccess) {
                logger.error("Failed to send factory reset to lock")
                BackgroundSyncTask.enabled = true
                fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                return@launch
            }
            logger.debug("Disconnecting from lock")
            // The lock is disconnected after step one and reconnected after a 1000 ms pause,
            // before step two is sent.
            lockConnection.shutdown()
            delay(1000)

            logger.debug("Getting bluetooth connection again")
            result = openBluetoothConnection()
            if (result !is AuResult.Success) {
                logger.error("Failed to get bluetooth connection again: ${(result as AuResult.Failure).error}")
                BackgroundSyncTask.enabled = true
                fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                return@launch
            }
            logger.debug("Sending factory reset to lock")
            // Unlike step one, any emitted value counts as success here; only an Rx error gives
            // false.
            val factoryResetStepTwoSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                disposables.add(
                    lock.sendCompleteFactoryResetToLockStepTwo().subscribe(
                        { continuation.resume(true) },
                        { continuation.resume(false) }
                    )
                )
            }
            if (!factoryResetStepTwoSuccess) {
                BackgroundSyncTask.enabled = true
                fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                return@launch
            }
            // SAHARA devices have their IO reset and each relay reconfigured on the same
            // connection used for step two.
            if (DeviceType.fromCapabilitiesInput(capabilitiesInput) == DeviceType.SAHARA) {
                // Call ioConfig to set lockbox IO to default
                logger.debug("Sending sahara config to lock")
                val lockboxConfigured = suspendCancellableCoroutine<Boolean> { continuation ->
                    disposables.add(
                        lock.clearIoConfig(255, 2).subscribe(
                            { continuation.resume(it) },
                            { continuation.resume(false) }
                        )
                    )
                }

                if (!lockboxConfigured) {
                    BackgroundSyncTask.enabled = true
                    lockConnection.shutdown()
                    fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                    return@launch
                }
                // The loop walks the relay ids in order. Each one gets IO_PULSE_DEFAULT length and
                // a behaviour type derived from its id and the relay count, and the first failed
                // write ends the run.
                val numberOfRelays = PulseLengthAdjustmentUtils.getRelayIds(lock)
                for (relayNum in numberOfRelays.indices) {
                    val length = PulseLength.IO_PULSE_DEFAULT.length
                    val relayId = numberOfRelays[relayNum]
                    val behaviourType = PulseLengthAdjustmentUtils.getRelayBehaviourType(
                        relayId, numberOfRelays.size
                    )
                    logger.info(
                        "NumberOfRelays: ${numberOfRelays.size}, " +
                            "relayId: $relayId, behaviourType: $behaviourType"
                    )
                    val setIoConfigSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                        disposables.add(
                            lock.setOutputConfig(relayId, behaviourType, length).subscribe(
                                { continuation.resume(it) },
                                { continuation.resume(false) }
                            )
                        )
                    }

                    if (!setIoConfigSuccess) {
                        BackgroundSyncTask.enabled = true
                        lockConnection.shutdown()
                        fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                        return@launch
                    }
                }
            }
            logger.debug("Disconnecting from lock")
            // Closed before disableHomeKit, which opens and closes its own connection.
            lockConnection.shutdownNow()

            logger.debug("Disabling HomeKit advertising")
            // A HomeKit failure is only logged, and the flow continues either way.
            when (val disableHKResult = disableHomeKit()) {
                is AuResult.Failure -> {
                    logger.warn(
                        "Failed to disable homekit advertising", disableHKResult.error
                    )
                }
                is AuResult.Success -> {
                    if (disableHKResult.value) {
                        logger.info("Successfully disabled homekit advertising")
                    } else {
                        logger.info("Disabled homekit advertising skipped: Homekit advertising not supported")
                    }
                }
            }

            // Enable to toggle the Bluetooth off and on
            if (AppFeaturesModel.toggleBluetooth()) {
                logger.info("Toggling bluetooth")
                // Runs only when the app feature flag enables it, and adds two 5000 ms waits.
                toggleBluetooth()
            }

            // A full lock sync runs for sync mode 1 or for any SAHARA device. Otherwise only
            // Gateman builds may push an offline key.
            if (AppFeaturesModel.getLockSetupSyncMode() == 1 || DeviceType.fromCapabilitiesInput(
                    capabilitiesInput
                ) == DeviceType.SAHARA
            ) {
                // open bluetooth connection.
                logger.info("Syncing Lock Start.  Connecting with lock.")
                result = openBluetoothConnection()
                if (result !is AuResult.Success) {
                    logger.error("Failed to get bluetooth connection: ${(result as AuResult.Failure).error}")
                    BackgroundSyncTask.enabled = true
                    fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                    return@launch
                }
                logger.info("sync lock: start")
                try {
                    // A false result is only logged. The finally block closes the connection and
                    // waits 1000 ms even if syncLockNow throws, before the next open below.
                    val success = lock.syncLockNow()
                    if (success) {
                        logger.info("sync lock: complete")
                    } else {
                        logger.warn("sync lock: failed")
                    }
                } finally {
                    logger.info("Syncing Lock End.  Disconnecting from lock.")
                    lockConnection.shutdownNow()
                    delay(1000)
                }
            } else {
                logger.info("sync lock: disabled")
                // Check whether it is GatemanStandard/Custom to get the offlineKey and push the offlinekey to lock device
                if (BrabeFenUtils.isGatemanFlavor()) {
                    // Upper-casing with Locale.ROOT makes the prefix test ignore both the device
                    // locale and the case of the serial. For example, a serial starting with m6i
                    // matches M6_MODULE.
                    val serial = lock.serial.toUpperCase(Locale.ROOT)
                    if (serial.startsWith(M8_MODULE) || serial.startsWith(M6_MODULE)) {
                        result = openBluetoothConnection()
                        if (result !is AuResult.Success) {
                            logger.error("Failed to get bluetooth connection: ${(result as AuResult.Failure).error}")
                            BackgroundSyncTask.enabled = true
                            fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                            return@launch
                        }
                        // Passes false as the second argument, and the connection is closed
                        // without the call's result being checked.
                        syncOfflineKeyUseCase.invoke(lock, false)
                        logger.debug("update offline key completed")
                        lockConnection.shutdownNow()
                    } else {
                        logger.debug("Process that does not require handling - needUpdateOfflineKey")
                    }
                }
            }
            logger.debug("Getting bluetooth connection after sync lock")
            // This connection is used for the clock update and stays open for the firmware check.
            // onFirmwareUpdateEvent closes it with closeBLConnection when a done event arrives.
            result = openBluetoothConnection()
            if (result !is AuResult.Success) {
                logger.error("Failed to get bluetooth connection: ${(result as AuResult.Failure).error}")
                BackgroundSyncTask.enabled = true
                fwUpdateState.postValue(FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR)
                return@launch
            }

            logger.debug("Start updating Timezone And RTC")
            // A timezone failure posts STATE_OTA_FAILED_WITH_ERROR but does not end the run, so
            // the firmware check below still starts.
            updateTimezoneAndRtc()

            logger.debug("connecting lock and starting OTA")
            // This only schedules the check; the coroutine does not wait for the result, which
            // arrives as bus events.
            startFirmwareCheck()

            // Enable BackgroundSyncTask after
            BackgroundSyncTask.enabled = true
        }
    }

    /**
     * Toggle bluetooth radio.
     */
    private suspend fun toggleBluetooth() {
        // enable and disable on the default adapter return before the radio has changed state, and
        // the two fixed waits allow for that change. Their return values are not checked.
        logger.debug("OTA Delaying before disable bluetooth ")
        BluetoothAdapter.getDefaultAdapter().disable()

        delay(DELAY_BETWEEN_BLE_TOGGLE_MS)

        logger.debug("OTA Delaying before enable bluetooth ")
        BluetoothAdapter.getDefaultAdapter().enable()

        delay(DELAY_BETWEEN_BLE_TOGGLE_MS)

        logger.debug("OTA Delaying before getting bluetooth Connection ")
    }

    /**
     * Update timezone and sync lock's clock
     */
    private suspend fun updateTimezoneAndRtc() {
        // The clock is updated for every lock; only the timezone step depends on RTC support.
        lock.updateClock()

        // The timezone API is only called if the lock supports RTC
        if (lock.capabilities?.rtc != true) {
            // A null capabilities object is treated the same as rtc being false.
            return
        }

        runCatching {
            // Sends the phone's default time zone id to the server, awaits the returned offsets
            // and passes them to the lock.
            BrabeFenAPIClient.updateLockTimeZone(
                lock, TimeZone.getDefault().id
            ).await()
        }.onSuccess { offsets ->
            lock.sendSetTimeZoneOffsetAndWait(offsets)
        }.onFailure { ex ->
            logger.error("Failed to update timezone", ex)
            // Only exceptions from the server call are caught here. An exception from
            // sendSetTimeZoneOffsetAndWait inside onSuccess propagates to otaSteps.
            BackgroundSyncTask.enabled = false
            fwUpdateState.postValue(FirmwareUpdateState.STATE_OTA_FAILED_WITH_ERROR)
        }
    }

    fun startAgainAfterItFailed() {
        // Reuses the connection and bus registration from startTheOTAProcess, so that method must
        // have run first. The run starts again from the reset and the factory reset.
        otaSteps()
    }

    fun startTheOTAProcess() {
        // Registration happens before otaSteps, so events from the check it schedules can reach
        // onFirmwareUpdateEvent.
        BUS.register(this)
        // A new LockConnection is made for the current lock on each call.
        lockConnection = LockConnection(lock)
        otaSteps()
    }
}
