package com.brabefen.luna.cameras.onboarding

import com.brabefen.luna.cameras.analytics.Analytics
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingEvent
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingStage
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingState
import com.brabefen.luna.cameras.wifiprovisioning.EagleWifiSetupManager
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CameraOnboardViewModel(
    doorbellRepository: DoorbellRepository,
    apiClient: BrabeFenAPIClientWrapper,
    locationRepository: LocationRepository,
    analytics: Analytics,
    errorChannel: SendChannel<Exception>,
    logger: AuLogger,
    private val wifiSetupManager: EagleWifiSetupManager,
    private val discoveryManager: EagleDiscoveryManager,
    private val serialNumber: String?,
    private val deviceOnlineHelper: DeviceOnlineHelper,
    reonboarding: Boolean,
) : OnboardingViewModel(analytics, doorbellRepository, errorChannel, logger, apiClient, locationRepository, reonboarding) {
    /**
     * serialNumber must be non-null here, or the emit throws. runBlocking holds the calling thread
     * until the flow accepts the value.
     */
    fun isCharging(publicIpAddress: String, scanResultSerialNumberTail: String): Boolean? {
        // todo: Wait does this actually get used? By eagle or non-eagle flow? Needs testing
        val isCharging = wifiSetupManager.isCameraCharging(publicIpAddress)
        runBlocking {
            flow.emit(CameraOnboardingData(serialNumber!!, scanResultSerialNumberTail, isCharging))
        }
        return isCharging
    }

    data class CameraConnectedState(val ssid: String?, val bssid: String, val publicIpAddress: String?)
    data class CameraWifiProvisionRequested(val cameraAP: EagleWifiSetupManager.CameraAP,
                                            val publicKey: String,
                                            val networkSsid: String,
                                            val networkPassword: String)

    /**
     * Leaves the camera access point on any error. If the camera was already provisioned and being
     * waited on, only otaFailed is set and the other status fields are kept.
     */
    override fun onError(error: OnboardingError) {
        wifiSetupManager.disconnect()
        val state = wifiProvisioningFlow.value
        if (state is WifiProvisioningState.AwaitingCameraOnlineAndOTA) {
            wifiProvisioningFlow.value = state.copy(otaFailed = true)
        }
    }

    suspend fun isCameraVisibleInCloud(doorbellId: String): Boolean {
        val doorbell = doorbellRepository.doorbellFromBackendById(doorbellId)
        if (!doorbellId.isNullOrEmpty()) {
            runBlocking {
                flow.emit(CameraOnboardingData(doorbellId, doorbell.serialNumber, doorbellId, true))
            }
            return true
        } else {
            reportError("Failed to find camera on cloud!", null)
            return false
        }
    }

    suspend fun provisionWifi(connectedState: CameraConnectedState,
                              networkSsid: String, networkPassword: String) {
        // Without the camera's public IP address nothing can be provisioned, so the attempt stops
        // before any state change or analytics.
        if (connectedState.publicIpAddress.isNullOrEmpty()) {
            reportError("Failure connecting", null)
            return
        }

        // A missing ssid is tolerated when a bssid is present: it is only logged and provisioning
        // goes on.
        if (connectedState.ssid.isNullOrEmpty()) {
            if (connectedState.bssid.isNullOrEmpty()) {
                reportError("Unexpected severe connection error, no ssid or bssid. Did Android break?", null)
                return
            } else {
                logger.error("Android broke: no ssid but bssid given")
            }
        }

        wifiProvisioningState(connectedState, networkSsid, networkPassword)
    }

    private suspend fun wifiProvisioningState(connectedState: CameraConnectedState,
                                              networkSsid: String, networkPassword: String) {
        trackState(OnboardingStage.WifiProvisioning, OnboardingState.Processing)
        wifiProvisioningFlow.value = WifiProvisioningState.Provisioning
        // coroutineScope suspends until the launched provisioning finishes, so provisionWifi
        // returns only after the whole attempt, including the wait for the camera, is done.
        coroutineScope {
            launch {
                provisionWifiCoroutine(CameraWifiProvisionRequested(EagleWifiSetupManager.CameraAP(connectedState.ssid!!, connectedState.bssid),
                    connectedState.publicIpAddress!!, networkSsid, networkPassword))
            }
        }
    }

    private suspend fun waitForCameraOnline(doorbell: Doorbell?, helper: DeviceOnlineHelper) {
        // The camera gets one minute after reboot to report online. A timeout is reported as an
        // error and tracked as a failure.
        val outcome = helper.waitForCameraOnline(1.toDuration(DurationUnit.MINUTES))
        if (outcome) {
            logger.info("Camera is alive after received ota_success!")
            markSuccess()
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Success, "Camera came online after OTA", flow.value.serialNumber, doorbellId))
        } else {
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Failure, "Camera failed to come online", flow.value.serialNumber, doorbellId))
            reportError("Camera didn't to come online after reboot")
        }
    }

    // FIXME: Refactor
    private suspend fun provisionWifiCoroutine(provisionInfo: CameraWifiProvisionRequested) {
        clearError()

        analytics.trackEvent(   OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Processing, null, flow.value.serialNumber, doorbellId, reonboarding))

        logger.info("Attempting to retrieve device public key")
        var publicKey: String? = null

        // The camera's public key comes from the backend by serial number. A non-success response
        // leaves publicKey null and takes the abort path below, before the camera is sent any
        // credentials.
        val actualResponse = apiClient.getBridgePublicKey(flow.value.serialNumber)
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
                    flow.value.serialNumber,
                    doorbellId,
                    reonboarding
                )
            )
            return
        }

        val setupInfo = fetchCameraSetupInfo()
        val deviceInfo = setupInfo.deviceInfo
        // Only an explicit onboardingReady == false aborts. A missing deviceInfo or a null flag
        // lets provisioning continue.
        if (deviceInfo != null && deviceInfo.onboardingReady == false) {
            logger.warn("Camera not onboarding_ready, battery low? ${deviceInfo?.batterySoc}")
            reportError("Error, aborting onboarding because camera charge not ok", CameraWifiProvisioningError(WifiFailureType.BATTERY_TOO_LOW, deviceInfo.batterySoc?.toString()))
            analytics.trackEvent(
                OnboardingEvent(
                    OnboardingStage.WifiProvisioning,
                    OnboardingState.Failure,
                    "Battery low, $deviceInfo",
                    flow.value.serialNumber,
                    doorbellId,
                    reonboarding
                )
            )
            // Dropping the camera access point here returns the phone to its normal network after
            // the battery abort.
            wifiSetupManager.disconnect()
            return
        }
        analytics.trackEvent(
            OnboardingEvent(
                OnboardingStage.WifiProvisioning,
                OnboardingState.Processing,
                "$deviceInfo",
                flow.value.serialNumber,
                doorbellId,
                reonboarding
            )
        )

        val success = wifiSetupManager.provisionWifiNetwork(EagleWifiSetupManager.CameraAP(provisionInfo.cameraAP.ssid, provisionInfo.cameraAP.bssid),
            EagleWifiSetupManager.WifiNetworkInfo(provisionInfo.networkSsid, provisionInfo.networkPassword),
            publicKey)

        if (!success) {
            reportError("Error during wifi provisioning for Eagle camera!")
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Failure, "Error during wifi provisioning for Eagle camera!", flow.value.serialNumber, doorbellId, reonboarding))
            return
        }

        // Reonboarding reuses the local record and copies its house ID into the flow, or an empty
        // string if none is stored. New onboarding registers the camera with the signature from
        // the setup info.
        val doorbell: Doorbell? = if (reonboarding) {
            // Reonboarding process
            val existing = doorbellRepository.doorbellFromDbBySerialNumber(flow.value.serialNumber)
            flow.update { data ->
                data.copy(houseId = existing?.houseID ?: "")
            }
            existing
        } else {
            // New onboarding process
            val addResult = addCameraToHouse(setupInfo.signature)
            // Stored before the null check, so a failed add leaves doorbellId null.
            doorbellId = addResult
            if (addResult != null) {
                loadDoorbell(addResult)
            } else {
                reportError("Error adding camera to house")
                return
            }
        }

        if (doorbell != null) {
            // Only an explicit true selects the signalling path. A null deviceInfo or flag falls
            // back to the plain one-minute online wait.
            val supportsOnboardingSignalling = (deviceInfo?.onboardingSignalling == true)
            // The helper is pointed at this doorbell before either wait, so it watches the right
            // device.
            deviceOnlineHelper.setChannel(doorbell)
            // Published before waiting so observers can show progress. onError later flips
            // otaFailed on this same state.
            wifiProvisioningFlow.value = WifiProvisioningState.AwaitingCameraOnlineAndOTA(supportsOnboardingSignalling)
            analytics.trackEvent(OnboardingEvent(OnboardingStage.WifiProvisioning, OnboardingState.Processing, "Waiting for camera to come online, (supportsOnboardingSignalling=$supportsOnboardingSignalling)", flow.value.serialNumber, doorbellId, reonboarding))

            if (supportsOnboardingSignalling) {
                waitForNewOnboarding(deviceOnlineHelper)
            } else {
                waitForCameraOnline(doorbell, deviceOnlineHelper)
            }
        } else {
            reportError("Error adding/getting camera to/from local DB")
        }
    }

    /**
     * Cellular reonboarding skips Wi-Fi provisioning entirely and only waits for the already-known
     * doorbell to come online.
     */
    fun onEagleCellularReonboardingAttempt() {
        coroutineScope.launch {
            trackState(OnboardingStage.WifiProvisioning, OnboardingState.Processing)
            wifiProvisioningFlow.value = WifiProvisioningState.EagleOnCellularReonboarding
            // Without a doorbell ID there is no channel to watch, so the attempt ends with an
            // error.
            val doorbellId = flow.value?.doorbellId
            if (doorbellId != null) {
                deviceOnlineHelper.setChannel(doorbellRepository.doorbellFromDbByDoorbellId(doorbellId))
            } else {
                reportError("Error getting corresponding doorbell", null)
                return@launch
            }

            waitForCameraOnline(null, deviceOnlineHelper)
        }
    }

    /**
     * Stages of Wi-Fi provisioning shown to observers. AwaitingCameraOnlineAndOTA starts with no
     * status, no failure, 0 progress and otaFailed false.
     */
    sealed class WifiProvisioningState {
        object Provisioning : WifiProvisioningState()
        data class AwaitingCameraOnlineAndOTA(val supportsOnboardingSignalling: Boolean,
                                              val currentStatus: EagleCameraOnboardingStatus? = null,
                                              val failure: EagleCameraOnboardFailure? = null,
                                              val otaProgress: Float = 0.0f,
                                              val otaFailed: Boolean = false) : WifiProvisioningState()
        object EagleOnCellularReonboarding : WifiProvisioningState()
    }

    /**
     * Null means provisioning has not started.
     */
    val wifiProvisioningFlow = MutableStateFlow<WifiProvisioningState?>(null)
}
