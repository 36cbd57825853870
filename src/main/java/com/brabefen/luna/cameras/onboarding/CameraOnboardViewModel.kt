/*
 * Drives onboarding a camera onto a house and the user's Wi-Fi, with the user's choices in one
 * state flow and the progress that screens observe in another. The setters fill
 * CameraOnboardingData from the saved-state arguments and from user input. Then setupCamera, or
 * provisionWifi, reads the camera's setup info over its access point, fetches the camera's public
 * key from the backend, sends the Wi-Fi credentials with that key, registers or looks up the
 * doorbell, and waits for it to come online. The wait either polls for liveness or follows OTA
 * progress, and ends in Success through markSuccess or in Failure through reportError. cleanUp
 * undoes an aborted onboarding and reports its own progress in a separate flow.
 */
package com.brabefen.luna.cameras.onboarding

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.cameras.analytics.Analytics
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingEvent
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingStage
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingState
import com.brabefen.luna.cameras.wifiprovisioning.EagleWifiSetupManager
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.orchestra.util.mapBothValue
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.util.TimeZone
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Built by Hilt with the saved-state arguments of the navigation entry. Every launch and
 * withContext here runs on the injected dispatcher, and deviceOnlineHelperFactory is used once, to
 * create the single helper that all waits share.
 */
@HiltViewModel
class CameraOnboardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val doorbellRepository: DoorbellRepository,
    internal val dispatcher: CoroutineDispatcher,
    private val apiClient: BrabeFenAPIClientWrapper,
    private val wifiSetupManager: EagleWifiSetupManager,
    internal val analytics: Analytics,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory
) : ViewModel() {

    /**
     * A missing or null saved value counts as a new onboarding. The flag picks the wait in
     * setupCamera and the doorbell lookup in provisionWifiCoroutine, and it stops addCameraToHouse
     * from recording the doorbell id for cleanup.
     */
    val reonboarding = savedStateHandle.get<Boolean>("eagle_camera_reonboard")
        ?: false

    /**
     * Read once at construction. serial seeds the serial number of the onboarding data, and a null
     * here or in setupResources makes init report Failure before any step runs.
     */
    val serial = savedStateHandle.get<String>("eagle_doorbell_cam_capabilities")
    val setupResources = savedStateHandle.get<SetupResourcesResponse>("eagle_doorbell_cam_setup_resources")
    /**
     * Set only after the backend accepts the camera into a house. Until then analytics events
     * carry no doorbell id, and onEagleCellularReonboardingAttempt stops with an error.
     */
    internal var doorbellId: String? = null

    /**
     * One helper reused by every wait. Each path assigns its channel to the loaded doorbell before
     * waiting on it.
     */
    private val deviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * Provisioning progress as the UI sees it. Null means no state: nothing has started, or
     * resetWifiProvisionState or clearError has dropped the last one. Several coroutines write it,
     * and the last write wins.
     */
    internal val wifiProvisioningFlow = MutableStateFlow<WifiProvisioningState?>(null)

    /**
     * Tracks only cleanUp. It is kept apart from the provisioning flow, so a cleanup never
     * overwrites a provisioning result.
     */
    private var cleanUpStateFlow: MutableStateFlow<OnboardingCleanUpState> =
        MutableStateFlow(OnboardingCleanUpState.Idle)

    val onBoardingCleanUpState: StateFlow<OnboardingCleanUpState> = cleanUpStateFlow.asStateFlow()

    val wifiProvisioningState: StateFlow<WifiProvisioningState?> = wifiProvisioningFlow.asStateFlow()

    /**
     * Everything the user chooses during onboarding. Each setter replaces it with a copy, so
     * observers of onBoardingDataStateFlow see a new value every time.
     */
    data class CameraOnboardingData(
        val serialNumber: String,
        val houseId: String,
        val houseName: String,
        val cameraName: String,
        val location: UniversalDeviceLocation?,
        val deviceSignature: String? = null,
        val cameraSSID: String? = null,
        val cameraBSSID: String? = null,
    ) {
        // Evaluated when each instance is built, so every copy recomputes it. The network fields
        // and deviceSignature do not count. Example: the initial value with a null serial passes
        // all five checks, so isEmpty is true; after setCameraName("Porch") it is false.
        val isEmpty: Boolean =
            serialNumber.isEmpty() &&
                houseId.isEmpty() &&
                houseName.isEmpty() &&
                cameraName.isEmpty() &&
                location == null
    }

    /**
     * Every text field starts as an empty string, not null, including cameraSSID and cameraBSSID.
     * The null check in setupCamera therefore lets this initial value through.
     */
    internal val onboardingDataFlow = MutableStateFlow(
        CameraOnboardingData(
            serialNumber = serial ?: "", houseName = "", cameraName = "", location = null, houseId = "",
            cameraSSID = "", cameraBSSID = ""
        )
    )
    val onBoardingDataStateFlow: StateFlow<CameraOnboardingData> = onboardingDataFlow.asStateFlow()

    init {
        // Reports the missing arguments as a Failure instead of throwing, so the ViewModel still
        // gets built and can expose the error. Any later write to the flow can replace this state.
        if (serial == null || setupResources == null) {
            wifiProvisioningFlow.value = WifiProvisioningState.Failure(
                IllegalArgumentException("missing serial number ($serial) or setupResources " +
                    "($setupResources) argument")
            )
        }
        logger.debug("init, $reonboarding, $serial, $setupResources")
    }

    fun setHouseInfo(
        houseName: String,
        houseId: String,
        newlyCreated: Boolean = false
    ) {
        onboardingDataFlow.update {
            it.copy(
                houseId = houseId,
                houseName = houseName
            )
        }
        // A house created during this onboarding has its id stored, so an aborted onboarding can
        // remove it. markSuccess clears the stored id again.
        if (newlyCreated) Prefs.setCameraHouseBeingOnboarded(onboardingDataFlow.value.houseId)
    }

    fun setCameraName(name: String) {
        onboardingDataFlow.update { it.copy(cameraName = name) }
    }

    fun setCameraSerial(serialNumber: String) {
        onboardingDataFlow.update {
            it.copy(
                serialNumber = serialNumber
            )
        }
    }

    fun setCameraLocation(location: UniversalDeviceLocation?) {
        onboardingDataFlow.update {
            it.copy(
                location = location
            )
        }
    }

    fun setCameraNetworkDetails(ssid: String, bssid: String) {
        logger.debug("setCameraNetworkDetails $ssid")
        onboardingDataFlow.update {
            it.copy(
                cameraSSID = ssid,
                cameraBSSID = bssid
            )
        }
        // Scanning counts as a success once the camera's access point is known. The event is sent
        // after the copy, and reads the serial from the updated value.
        analytics.trackEvent(
            OnboardingEvent(
                stage = OnboardingStage.WifiScanning,
                state = OnboardingState.Success,
                serialNumber = onboardingDataFlow.value.serialNumber,
            )
        )
    }

    /**
     * Runs the full setup and returns the Job, so callers can wait for it or cancel it. The order
     * is: check the access-point fields, read setup info from the camera, fetch the camera's
     * public key, send the credentials, register the camera, load and cache it, then wait. A
     * failing step either throws into the catch below or reports and returns.
     */
    fun setupCamera(
        wifiSSID: String,
        wifiPassword: String
    ): Job = viewModelScope.launch(dispatcher) {
        val cameraSSID = onboardingDataFlow.value.cameraSSID
        val cameraBSSID = onboardingDataFlow.value.cameraBSSID
        // Stops before any network work when either access-point field is null. The failure goes
        // to both the progress flow and analytics.
        if (cameraSSID == null || cameraBSSID == null) {
            val message = "Invalid device data: bssid: $cameraBSSID \n " +
                "ssid: $cameraSSID"
            reportError(
                message,
                IllegalStateException(message)
            )
            analytics.trackEvent(
                OnboardingEvent(
                    stage = OnboardingStage.WifiProvisioning,
                    state = OnboardingState.Failure,
                    description = message,
                    serialNumber = onboardingDataFlow.value.serialNumber,
                    doorbellId = doorbellId,
                    reonboarding = reonboarding
                )
            )
            return@launch
        }

        try {
            withContext(dispatcher) {
                showProcessing("Reading setup info from camera $cameraSSID ($cameraBSSID)")
                // Read before provisioning, while the phone is still joined to the camera's access
                // point. Its signature may be null and is passed on to addCameraToHouse.
                val setupInfo = getCameraSetupInfo()
                showProcessing("Sending wifi credentials to camera")
                val publicKeyResponse = apiClient.getBridgePublicKey(onboardingDataFlow.value.serialNumber)
                // A non-success response ends here with an exception, which the catch below turns
                // into a Failure after disconnecting.
                val publicKey = (publicKeyResponse as? ApiSuccessResponse)?.let { (it.body as PublicKeyData).key }
                    ?: throw IllegalStateException("Error getting camera pubkey from backend! Provisioning missing?")
                // A false result becomes an exception, so it takes the same catch path as thrown
                // errors, disconnect included.
                if (!wifiSetupManager.provisionWifiNetwork(
                        EagleWifiSetupManager.CameraAP(cameraSSID, cameraBSSID),
                        EagleWifiSetupManager.WifiNetworkInfo(wifiSSID, wifiPassword),
                        publicKey
                    )
                ) throw IllegalStateException("Error during wifi provisioning for Eagle camera!")
                // On a null id, the failure is reported and withContext is left normally, so the
                // catch block does not run in this case.
                val newDoorbellId = addCameraToHouse(setupInfo?.signature)
                    ?: return@withContext reportError("Failed to add camera to house")
                // Stored before waiting, so analytics events and
                // onEagleCellularReonboardingAttempt can use it.
                doorbellId = newDoorbellId
                val camera = loadDoorbell(newDoorbellId)
                    ?: return@withContext reportError("Failed to load camera $newDoorbellId")
                // Binds the helper to this camera before either wait listens for it.
                deviceOnlineHelper.channel = camera
                // A reonboarded camera is only polled for liveness. A new camera is followed
                // through its first status and its OTA progress.
                if (reonboarding) {
                    waitForCameraOnline(camera, deviceOnlineHelper)
                } else {
                    waitForNewOnboarding(deviceOnlineHelper)
                }
            }
        } catch (e: Throwable) {
            // Disconnect runs for every exception, before the state check.
            wifiSetupManager.disconnect()
            // A state that is already Success is kept. An error raised after the camera came
            // online, for example while progress is collected, is then not shown as a failed
            // setup.
            if (wifiProvisioningFlow.value !is WifiProvisioningState.Success) {
                reportError(message = "Error during camera setup", error = e)
                analytics.trackEvent(
                    OnboardingEvent(
                        stage = OnboardingStage.WifiProvisioning,
                        state = OnboardingState.Failure,
                        description = "Unhandled error: $e",
                        serialNumber = onboardingDataFlow.value.serialNumber,
                        doorbellId = doorbellId,
                        reonboarding = reonboarding
                    )
                )
            }
        }
    }

    /**
     * Reads from the current onboarding data, not from setupCamera's locals. A null stored SSID
     * becomes an empty one, and the BSSID is passed as it is. Callers treat the result as
     * nullable.
     */
    private suspend fun getCameraSetupInfo() = withContext(dispatcher) {
        logger.info("Getting camera's setup info")
        wifiSetupManager.getCameraSetupInfo(
            EagleWifiSetupManager.CameraAP(
                onboardingDataFlow.value.cameraSSID ?: "",
                onboardingDataFlow.value.cameraBSSID
            )
        )
    }

    /**
     * Gives the helper up to maxWaitTime and returns its boolean answer as it is. Only an
     * exception from the helper falls back to one server lookup. A camera without an id, or a
     * failed lookup, counts as offline.
     */
    private suspend fun isCameraOnline(
        camera: Doorbell,
        deviceOnlineHelper: DeviceOnlineHelper,
        maxWaitTime: Duration
    ): Boolean {
        logger.info("Waiting $maxWaitTime for camera to come online!")
        try {
            return deviceOnlineHelper.waitForCameraOnline(maxWaitTime)
        } catch (e: Exception) {
            // No alive message; fall back to asking the server
            logger.warn("Didn't get camera alive message in time. Polling server to check just in case.")
        }

        return camera.getID()?.let {
            doorbellRepository.getDoorbell(it).mapBothValue(
                onSuccess = { doorbell -> doorbell.isOnline },
                onFailure = { false }
            )
        } ?: false
    }

    /**
     * Fetches the doorbell through the repository and writes it to the local database for later
     * lookups. A Failure result returns null and skips the write.
     */
    private suspend fun loadDoorbell(cameraId: String): Doorbell? {
        return when (val result = doorbellRepository.getDoorbell(cameraId)) {
            is AuResult.Failure -> {
                logger.info("Error creating local database entry for camera:")
                null
            }

            is AuResult.Success -> result.value.also { doorbell ->
                doorbellRepository.writeToDB(doorbell)
                logger.info("Local database entry for camera: ${doorbell.name} created")
            }
        }
    }

    /**
     * Polls in rounds of pollInterval (30 s) until onlineTimeout (5 min). Each round blocks inside
     * isCameraOnline, and each miss publishes the elapsed time as extendedTime. The timeout check
     * comes after the round, so at least one round always runs. Example: if each round uses its
     * full 30 s, misses come at 30, 60 … 300 s. The round ending at 300 s reaches the 5 min
     * timeout, reports Failure and returns false, after about ten rounds.
     */
    private suspend fun waitForCameraOnline(camera: Doorbell, deviceOnlineHelper: DeviceOnlineHelper): Boolean {
        logger.info("Waiting for camera to come online on provisioned wifi")
        val durationStart = Instant.now()
        val timeout = onlineTimeout.toJavaDuration()
        while (true) {
            if (isCameraOnline(camera, deviceOnlineHelper, pollInterval)) {
                analytics.trackEvent(
                    OnboardingEvent(
                        stage = OnboardingStage.WifiProvisioning,
                        state = OnboardingState.Success,
                        serialNumber = onboardingDataFlow.value.serialNumber,
                        doorbellId = doorbellId,
                        description = "Camera came online after: ${durationStart.elapsed()}",
                    )
                )
                logger.debug("Camera is alive!")
                markSuccess()
                return true
            } else {
                logger.debug("Camera not yet responded after {}", durationStart.elapsed())
                wifiProvisioningFlow.update {
                    WifiProvisioningState.AwaitingCameraOnlineAndOTA(extendedTime = durationStart.elapsed())
                }
            }
            if (durationStart.elapsed() >= timeout) {
                val message = "Camera refused to come online after $onlineTimeout"
                reportError(message)
                return false
            }
        }
    }

    /**
     * Sets the state back to null, whatever it was, Success or Failure included.
     */
    fun resetWifiProvisionState() {
        wifiProvisioningFlow.update { null }
    }

    /**
     * The camera has spoken (an OTA status arrived), so the wait starts over as one for a camera
     * that signals its onboarding and OTA progress.
     */
    fun resetOnboarding() {
        wifiProvisioningFlow.update {
            WifiProvisioningState.AwaitingCameraOnlineAndOTA(supportsOnboardingSignalling = true)
        }
    }

    /**
     * Changes only an AwaitingCameraOnlineAndOTA state: it sets waitingTime to 1 and marks it
     * connected, and leaves other states as they are. The connected parameter decides only the
     * pause. That pause keeps the full-progress state for 1.5 s before the caller replaces it with
     * Success.
     */
    private suspend fun ensureFullProgress(connected: Boolean = true) {
        wifiProvisioningFlow.update { state ->
            if (state is WifiProvisioningState.AwaitingCameraOnlineAndOTA) {
                state.copy(waitingTime = 1f, connected = true)
            } else {
                state
            }
        }
        if (connected) {
            delay(1500)
        }
    }

    /**
     * Runs three activities against the same helper. waitJob is a 40 s countdown with a REST
     * fallback. onlineCheckJob is a liveness wait of up to 5 min. The OTA progress collection
     * below is what this function suspends on. Both jobs are launched in viewModelScope, not in
     * the caller's scope, so cancelling the caller does not cancel them. The handler logs their
     * uncaught errors.
     */
    private suspend fun waitForNewOnboarding(deviceOnlineHelper: DeviceOnlineHelper) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            logger.error("Extra coroutine exception handler", throwable)
        }
        // Progress ticks every 16 ms. Example: at 10 s elapsed, waitingTime is 10000 / 40000 =
        // 0.25. At 40 s the loop asks the backend once whether the camera is online, then stops
        // ticking.
        val waitJob = viewModelScope.launch(
            dispatcher + exceptionHandler,
            block = {
            val duration = Instant.now()
            val timeout = firstStatusTimeout.toJavaDuration()
            val timeoutMillis = timeout.toMillis().toFloat()
            var online = false
            delay(16)
            while (true) {
                // Cancellation can also arrive through delay. Either way the loop ends without
                // reaching the timeout branch.
                if (!isActive) return@launch
                val elapsed = duration.elapsed()
                wifiProvisioningFlow.update { state ->
                    if (state is WifiProvisioningState.AwaitingCameraOnlineAndOTA) {
                        state.copy(waitingTime = (elapsed.toMillis() / timeoutMillis))
                    } else {
                        state
                    }
                }
                if (elapsed >= timeout) {
                    analytics.trackEvent(
                        OnboardingEvent(
                            stage = OnboardingStage.WifiProvisioning,
                            state = OnboardingState.Processing,
                            serialNumber = onboardingDataFlow.value.serialNumber,
                            description = "Got no signal from camera, check rest-api",
                            doorbellId = doorbellId,
                        )
                    )
                    // check via the rest api
                    online = doorbellId?.let { doorbellRepository.getDoorbell(it) }
                        ?.map { doorbell -> doorbell.value.isOnline }
                        ?.valueOrNull() ?: false
                    break
                }
                delay(16)
            }

            logger.info("Camera online check via REST api result: $online")

            if (!online) {
                // A timeout with the camera offline, or with no doorbellId to look up, ends in a
                // Failure of type DEVICE_FAILED_TO_CONNECT.
                analytics.trackEvent(
                    OnboardingEvent(
                        stage = OnboardingStage.WifiProvisioning,
                        state = OnboardingState.Failure,
                        description = "Camera is not online (rest-api)",
                        serialNumber = onboardingDataFlow.value.serialNumber,
                        doorbellId = doorbellId,
                    )
                )
                return@launch reportError(
                    "Timeout waiting for first camera status message",
                    CameraWifiProvisioningError(WifiFailureType.DEVICE_FAILED_TO_CONNECT)
                )
            }
            delay(1000)
            markSuccess()
            analytics.trackEvent(
                OnboardingEvent(
                    stage = OnboardingStage.WifiProvisioning,
                    state = OnboardingState.Success,
                    serialNumber = onboardingDataFlow.value.serialNumber,
                    doorbellId = doorbellId,
                    description = "Camera is online but we must have missed the status updates",
                )
            )
        })
        // If the helper reports the camera alive within onlineTimeout, this job fills the bar and
        // sets Success, independently of waitJob. A false result leaves the decision to the other
        // two paths.
        val onlineCheckJob = viewModelScope.launch(
            dispatcher + exceptionHandler,
            block = {
                if (deviceOnlineHelper.waitForCameraOnline(onlineTimeout)) {
                    ensureFullProgress()
                    markSuccess()
                }
            }
        )
        // This collect suspends until the progress flow ends, so setupCamera stays inside its try
        // block for as long as progress can arrive. The first OTA status cancels waitJob, so once
        // the camera signals, the 40 s timeout and its REST fallback can no longer report a
        // failure; OTA success cancels onlineCheckJob and waits for the rebooted camera instead.
        deviceOnlineHelper.listenForCameraOtaProgressV2().collect(
            OtaStatusCollector(waitJob, this, onlineCheckJob, exceptionHandler, deviceOnlineHelper)
        )
    }

    /**
     * The shared failure path: it logs, then replaces any state with Failure. When no error is
     * passed, a WIFI_OTHER_ERROR carrying the message is built, so callers that pass only a
     * message still produce a typed failure.
     */
    private fun reportError(
        message: String? = null,
        error: Throwable = CameraWifiProvisioningError(WifiFailureType.WIFI_OTHER_ERROR, message)
    ) {
        logger.error(message, error)
        wifiProvisioningFlow.update { WifiProvisioningState.Failure(error) }
    }

    /**
     * Builds the event positionally: no description, then the serial number, the current
     * doorbellId and the reonboarding flag.
     */
    private fun trackState(stage: OnboardingStage, state: OnboardingState) {
        analytics.trackEvent(OnboardingEvent(stage, state, null, onboardingDataFlow.value.serialNumber, doorbellId, reonboarding))
    }

    /**
     * Drops a reported failure, so a new attempt starts from no state.
     */
    private fun clearError() {
        wifiProvisioningFlow.update { if (it is WifiProvisioningState.Failure) null else it }
    }

    /**
     * Replaces any state with Processing, including an earlier Failure. The message is only
     * logged.
     */
    private fun showProcessing(message: String? = null) {
        if (message != null) {
            logger.info(message)
        }
        wifiProvisioningFlow.update { WifiProvisioningState.Processing }
    }

    /**
     * Sets Success, then drops the stored camera id and house id that are kept for cleaning up an
     * aborted onboarding.
     */
    internal fun markSuccess() {
        wifiProvisioningFlow.update { WifiProvisioningState.Success }
        clearOnboardingPrefs()
    }

    private fun clearOnboardingPrefs() {
        logger.debug("Onboarding success - remove camera/house cleanup data")
        Prefs.clearCameraBeingOnboarded()
        Prefs.clearCameraHouseBeingOnboarded()
    }

    /**
     * Not sealed, so a when over these states cannot be checked for exhaustiveness. The flow holds
     * null to mean no state.
     */
    interface WifiProvisioningState {
        data object Init: WifiProvisioningState
        data object Provisioning : WifiProvisioningState
        data object EagleOnCellularReonboarding : WifiProvisioningState
        data object Processing : WifiProvisioningState
        data object Rebooting: WifiProvisioningState
        data object Success: WifiProvisioningState
        data class Failure(val error: Throwable): WifiProvisioningState

        /**
         * The state used while the camera is awaited. supportsOnboardingSignalling selects the
         * OTA-aware wait, and the reonboarding poll loop sets extendedTime. waitingTime is the
         * elapsed fraction of firstStatusTimeout: waitForNewOnboarding writes it, and
         * ensureFullProgress sets it to 1.
         */
        data class AwaitingCameraOnlineAndOTA(
            val supportsOnboardingSignalling: Boolean = false,
            val extendedTime: java.time.Duration = java.time.Duration.ZERO,
            val otaProgress: Int? = null,
            val waitingTime: Float = 0.0001f,
            val connected: Boolean = false,
            val otaFailed: Boolean = false
        ): WifiProvisioningState
    }

    /**
     * Registers the camera with the backend under the chosen house and name, the optional location
     * id, and the device's current time-zone id. A missing signature is tracked but does not stop
     * the call. On success the new doorbell id is returned, and for a first onboarding it is also
     * stored for cleanup. Any other response returns null.
     */
    private suspend fun addCameraToHouse(
        signature: String?
    ): String? {
        val timezone = TimeZone.getDefault().id
        logger.info("Onboarding from TimeZone: $timezone")
        if (signature.isNullOrEmpty()) {
            logger.warn("Onboarding without signature")
            analytics.trackEvent(
                OnboardingEvent(
                    stage = OnboardingStage.AddCameraToHouse,
                    state = OnboardingState.Processing,
                    serialNumber = onboardingDataFlow.value.serialNumber,
                    description = "Camera signature is null or empty",
                    doorbellId = null,
                    reonboarding = reonboarding
                )
            )
        }
        val response = doorbellRepository.addDoorbellToHouse(
            serialNumber = onboardingDataFlow.value.serialNumber,
            name = onboardingDataFlow.value.cameraName,
            houseId = onboardingDataFlow.value.houseId,
            locationId = onboardingDataFlow.value.location?.locationId,
            signature = signature,
            timezone = timezone
        )
        return when (response) {
            is ApiSuccessResponse -> {
                if (!reonboarding) {
                    Prefs.setCameraBeingOnboarded(response.body.doorbellId)
                }
                logger.info(
                    "Camera: ${onboardingDataFlow.value.cameraName}, " +
                        "successfully added to house: ${onboardingDataFlow.value.houseName}"
                )
                analytics.trackEvent(
                    OnboardingEvent(
                        stage = OnboardingStage.AddCameraToHouse,
                        state = OnboardingState.Success,
                        serialNumber = onboardingDataFlow.value.serialNumber,
                        doorbellId = response.body.doorbellId,
                        reonboarding = reonboarding
                    )
                )
                response.body.doorbellId
            }

            else -> {
                // Only an ApiErrorResponse carries an error. Other non-success responses are
                // logged with a null error.
                val error = if (response is ApiErrorResponse) response.error else null
                logger.error("Error adding camera to house", error)
                analytics.trackEvent(
                    OnboardingEvent(
                        stage = OnboardingStage.AddCameraToHouse,
                        state = OnboardingState.Failure,
                        serialNumber = onboardingDataFlow.value.serialNumber,
                        doorbellId = doorbellId,
                        description = error?.message,
                        reonboarding = reonboarding
                    )
                )
                null
            }
        }
    }

    /**
     * Cleans up an aborted onboarding through the repository, publishing Processing and then Done.
     * The sibling 500 ms job keeps Processing up at least that long. If the repository call takes
     * 100 ms, Done comes at about 500 ms; if it takes 2 s, Done follows right after it.
     */
    fun cleanUp(context: Context): Job = viewModelScope.launch(dispatcher) {
        cleanUpStateFlow.update { OnboardingCleanUpState.Processing }
        logger.debug("Cleaning up")
        val stateDispatchJob = launch {
            delay(500)
        }
        doorbellRepository.cleanUpAbortedOnboarding(context)
        stateDispatchJob.join()
        logger.debug("Clean up done")
        cleanUpStateFlow.update { OnboardingCleanUpState.Done }
    }

    sealed interface OnboardingCleanUpState {
        object Idle : OnboardingCleanUpState

        object Processing : OnboardingCleanUpState

        object Done : OnboardingCleanUpState
    }

    /**
     * The result of joining the camera's access point. provisionWifi rejects it when
     * publicIpAddress is missing, or when ssid and bssid are both empty.
     */
    data class CameraConnectedState(val ssid: String?, val bssid: String, val publicIpAddress: String?)
    data class CameraWifiProvisionRequested(val cameraAP: EagleWifiSetupManager.CameraAP,
                                            val publicKey: String,
                                            val networkSsid: String,
                                            val networkPassword: String)

    /**
     * Entry point for the flow that connects first. It checks the connection result, then suspends
     * through wifiProvisioningState until provisioning and the wait are done. A missing ssid with
     * a bssid present is only logged, and the attempt goes on.
     */
    suspend fun provisionWifi(connectedState: CameraConnectedState,
                              networkSsid: String, networkPassword: String) {
        if (connectedState.publicIpAddress.isNullOrEmpty()) {
            reportError("Failure connecting")
            return
        }

        if (connectedState.ssid.isNullOrEmpty()) {
            if (connectedState.bssid.isNullOrEmpty()) {
                reportError("Unexpected severe connection error, no ssid or bssid. Did Android break?")
                return
            } else {
                logger.error("Android broke: no ssid but bssid given")
            }
        }

        wifiProvisioningState(connectedState, networkSsid, networkPassword)
    }

    /**
     * Sets Provisioning, then runs provisionWifiCoroutine in a child coroutine. coroutineScope
     * returns only when that child finishes, so the caller stays suspended for the whole attempt.
     */
    private suspend fun wifiProvisioningState(connectedState: CameraConnectedState,
                                              networkSsid: String, networkPassword: String) {
        trackState(OnboardingStage.WifiProvisioning, OnboardingState.Processing)
        wifiProvisioningFlow.value = WifiProvisioningState.Provisioning
        coroutineScope {
            launch {
                provisionWifiCoroutine(CameraWifiProvisionRequested(EagleWifiSetupManager.CameraAP(connectedState.ssid!!, connectedState.bssid),
                    connectedState.publicIpAddress!!, networkSsid, networkPassword))
            }
        }
    }

    /**
     * Gives the rebooted camera one minute to report alive. Either outcome goes to analytics and
     * ends in Success or Failure.
     */
    private suspend fun waitForCameraOnlineAfterOta(helper: DeviceOnlineHelper) {
        val outcome = helper.waitForCameraOnline(1.toDuration(DurationUnit.MINUTES))
        if (outcome) {
            logger.info("Camera is alive after received ota_success!")
            markSuccess()
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Success, "Camera came online after OTA", onboardingDataFlow.value.serialNumber, doorbellId))
        } else {
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Failure, "Camera failed to come online", onboardingDataFlow.value.serialNumber, doorbellId))
            reportError("Camera didn't to come online after reboot")
        }
    }

    // FIXME: Refactor
    private suspend fun provisionWifiCoroutine(provisionInfo: CameraWifiProvisionRequested) {
        // Starts from no failure, so an earlier attempt's error does not stay in the flow while
        // this one runs.
        clearError()

        analytics.trackEvent(   OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Processing, null, onboardingDataFlow.value.serialNumber, doorbellId, reonboarding))

        logger.info("Attempting to retrieve device public key")
        var publicKey: String? = null

        // The key is fetched from the backend by serial number. A non-success response or a null
        // key ends the attempt with Failure, before the camera's setup info is read.
        val actualResponse = apiClient.getBridgePublicKey(onboardingDataFlow.value.serialNumber)
        if (actualResponse is ApiSuccessResponse) {
            publicKey = (actualResponse.body as PublicKeyData).key
        }
        if (publicKey == null) {
            reportError("Error getting camera pubkey from backend! Provisioning missing?")
            analytics.trackEvent(
                OnboardingEvent(
                    OnboardingStage.WifiProvisioning,
                    OnboardingState.Failure,
                    "Failed to get pubkey from backend, /devices/{sn}/wifikey",
                    onboardingDataFlow.value.serialNumber,
                    doorbellId,
                    reonboarding
                )
            )
            return
        }

        val setupInfo = getCameraSetupInfo()
        val deviceInfo = setupInfo?.deviceInfo
        // Only an explicit onboardingReady of false aborts; missing device info or a null flag
        // lets provisioning go on. The abort reports BATTERY_TOO_LOW with the charge as text, then
        // disconnects from the camera.
        if (deviceInfo != null && deviceInfo.onboardingReady == false) {
            logger.warn("Camera not onboarding_ready, battery low? ${deviceInfo?.batterySoc}")
            reportError("Error, aborting onboarding because camera charge not ok", CameraWifiProvisioningError(WifiFailureType.BATTERY_TOO_LOW, deviceInfo.batterySoc?.toString()))
            analytics.trackEvent(
                OnboardingEvent(
                    OnboardingStage.WifiProvisioning,
                    OnboardingState.Failure,
                    "Battery low, $deviceInfo",
                    onboardingDataFlow.value.serialNumber,
                    doorbellId,
                    reonboarding
                )
            )
            wifiSetupManager.disconnect()
            return
        }
        analytics.trackEvent(
            OnboardingEvent(
                OnboardingStage.WifiProvisioning,
                OnboardingState.Processing,
                "$deviceInfo",
                onboardingDataFlow.value.serialNumber,
                doorbellId,
                reonboarding
            )
        )

        val success = wifiSetupManager.provisionWifiNetwork(EagleWifiSetupManager.CameraAP(provisionInfo.cameraAP.ssid, provisionInfo.cameraAP.bssid),
            EagleWifiSetupManager.WifiNetworkInfo(provisionInfo.networkSsid, provisionInfo.networkPassword),
            publicKey)

        if (!success) {
            reportError("Error during wifi provisioning for Eagle camera!")
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Failure, "Error during wifi provisioning for Eagle camera!", onboardingDataFlow.value.serialNumber, doorbellId, reonboarding))
            return
        }

        // Reonboarding reuses the locally stored doorbell for this serial and takes its house id,
        // or an empty one if none is found; doorbellId is not set on this path. A new onboarding
        // registers the camera and loads it. A null doorbell from either branch is reported below.
        val doorbell: Doorbell? = if (reonboarding) {
            // Reonboarding process
            val existing = doorbellRepository.doorbellFromDbBySerialNumber(onboardingDataFlow.value.serialNumber)
            onboardingDataFlow.update { data ->
                data.copy(houseId = existing?.houseID ?: "")
            }
            existing
        } else {
            // New onboarding process
            val addResult = addCameraToHouse(setupInfo?.signature)
            // Assigned even when null, so a failed registration clears any earlier id before this
            // returns.
            doorbellId = addResult
            if (addResult != null) {
                loadDoorbell(addResult)
            } else {
                reportError("Error adding camera to house")
                return
            }
        }

        if (doorbell != null) {
            // Cameras whose device info reports onboarding signalling get the OTA-aware wait. All
            // others, including those with no device info, get only the one-minute liveness wait.
            val supportsOnboardingSignalling = (deviceInfo?.onboardingSignalling == true)
            deviceOnlineHelper.channel = doorbell
            wifiProvisioningFlow.value = WifiProvisioningState.AwaitingCameraOnlineAndOTA(supportsOnboardingSignalling)
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Processing, "Waiting for camera to come online, (supportsOnboardingSignalling=$supportsOnboardingSignalling)", onboardingDataFlow.value.serialNumber, doorbellId, reonboarding))

            if (supportsOnboardingSignalling) {
                waitForNewOnboarding(deviceOnlineHelper)
            } else {
                waitForCameraOnlineAfterOta(deviceOnlineHelper)
            }
        } else {
            reportError("Error adding/getting camera to/from local DB")
        }
    }

    /**
     * Waits for a camera already registered in this session to come back. The local val copies
     * doorbellId so it can be smart-cast; without an id the attempt fails at once.
     */
    fun onEagleCellularReonboardingAttempt() {
        viewModelScope.launch(dispatcher) {
            trackState(OnboardingStage.WifiProvisioning, OnboardingState.Processing)
            wifiProvisioningFlow.value = WifiProvisioningState.EagleOnCellularReonboarding
            val doorbellId = doorbellId
            if (doorbellId != null) {
                deviceOnlineHelper.channel = doorbellRepository.doorbellFromDB(doorbellId)
            } else {
                reportError("Error getting corresponding doorbell")
                return@launch
            }

            waitForCameraOnlineAfterOta(deviceOnlineHelper)
        }
    }

    companion object {
        internal val logger = LoggerFactory.getLogger(CameraOnboardViewModel::class.java)
        /**
         * How long waitForNewOnboarding gives the camera to send its first status before it asks
         * the backend.
         */
        private val firstStatusTimeout = 40.seconds
        /**
         * Upper bound for the reonboarding poll loop and for the liveness wait in onlineCheckJob.
         */
        internal val onlineTimeout = 5.minutes
        /**
         * Length of each liveness round in waitForCameraOnline.
         */
        private val pollInterval = 30.seconds

        /**
         * Compares the first two characters of the serial with each DeviceCode value; no match
         * gives null. A shorter serial is compared as it is. Example: for serial "XY123", only a
         * code whose value is "XY" matches.
         */
        fun getDeviceCode(serialNumber: String): DeviceCode? = try {
            DeviceCode.entries.firstOrNull { it.value == serialNumber.take(2) }
        } catch (e: Exception) {
            null
        }
    }
}
