/*
 * Drives a Wi-Fi provisioning flow as a step machine. The UI hands the current WifiSetupStep back
 * through submitStepResult, which dispatches on the step's type to a handler that picks the next
 * step and publishes it through emitStep. emitStep puts the step into viewState and saves it in
 * SavedStateHandle, and init restores that saved step when the view model is recreated.
 * testSignalStatus is shared state set by the UI, and it shapes the cancellation and factory-reset
 * steps. Quitting can look up the associated lock and disconnect its bridge on the injected
 * dispatcher before Canceled is emitted.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.AwaitDeviceOnlineAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.CheckPermissionAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.ErrorStateAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiConfigurationError
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep
import com.brabefen.luna.ui.setup.common.wifiProvision.metrics.WifiMetricsDelegate
import com.brabefen.luna.ui.setup.common.wifiProvision.model.TestSignalStatus
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.viewmodel.ViewModelUtil
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.WorkFlowType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * connectedDevice and workFlowType come from the assisted factory, and the rest are injected. The
 * constructor's connectedDevice is used for the lock lookup and for metrics, while each step
 * carries its own device for the next step it builds.
 */
@HiltViewModel(assistedFactory = WifiProvisionViewModelFactory::class)
class WifiProvisionViewModel @AssistedInject constructor(
    val savedStatehandle: SavedStateHandle,
    @Assisted val connectedDevice: ConnectedDevice,
    @Assisted val workFlowType: WorkFlowType,
    val deviceResourceRepository: DeviceResourceRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    val lockRepository: LockRepository,
    val bridgeRepository: BridgeRepository,
    val doorbellRepository: DoorbellRepository,
) : ViewModel() {
    /**
     * Stays null until updateTestSignalStatus is called. It is passed into the
     * CancellationRequested steps, and only the NoNetwork value changes which branch
     * FactoryResetBridge takes.
     */
    private var testSignalStatus: TestSignalStatus? = null

    /**
     * Assigned inside a coroutine launched from init, so any read before that coroutine has run
     * throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    lateinit var wifiMetricsDelegate: WifiMetricsDelegate

    /**
     * Holds a Processing state with progress 0f until the first step is emitted or restored.
     */
    private val viewStateLiveData = MutableLiveData<ViewModelResult<WifiSetupStep>>(ViewModelResult.Processing.forInitialization(0f))
    val viewState: LiveData<ViewModelResult<WifiSetupStep>>
        get() = viewStateLiveData

    init {
        initMetricsDelegate()
        // Restores the last saved step straight into the LiveData rather than going through
        // emitStep, so nothing is written back to the handle here.
        savedStatehandle.get<WifiSetupStep>(WIFI_SETUP_STEP_STATE_KEY)?.let { step ->
            viewStateLiveData.value = ViewModelResult.Success.forEvent(step)
        }
    }

    /**
     * The integer is used as an index into the enum's declaration order, so a value outside that
     * range throws ArrayIndexOutOfBoundsException. Codes that no branch handles emit nothing,
     * which leaves the UI on its current step.
     */
    private fun handleProvisioningError(error: Int, connectedDevice: ConnectedDevice, networkSSID: String?) {
        when (ConnectionProvisioningErrorCode.values()[error]) {
            ConnectionProvisioningErrorCode.INCORRECT_CREDENTIALS -> emitStep(
                WifiSetupStep.ErrorState(
                    connectedDevice,
                    WifiConfigurationError.FAILED_WRONG_WIFI_PASSWORD,
                    networkSSID,
                    null
                )
            )
            // These eight codes all collapse into the same generic unknown-error screen.
            ConnectionProvisioningErrorCode.DISCOVERY_FAILED,
            ConnectionProvisioningErrorCode.STATE_SAVE_FAILED,
            ConnectionProvisioningErrorCode.UNKNOWN_FAILURE,
            ConnectionProvisioningErrorCode.COMMUNICATION_CONNECTION_FAILED,
            ConnectionProvisioningErrorCode.COMMUNICATION_CONNECTION_UNAVAILABLE,
            ConnectionProvisioningErrorCode.COMMUNICATIONS_BROKE_DOWN,
            ConnectionProvisioningErrorCode.COMMUNICATION_DISCONNECTION_FAILED,
            ConnectionProvisioningErrorCode.STATE_RESTORATION_FAILED -> emitStep(
                WifiSetupStep.ErrorState(
                    connectedDevice,
                    WifiConfigurationError.FAILED_UNKNOWN_ERROR,
                    networkSSID,
                    null,
                )
            )
            ConnectionProvisioningErrorCode.BRIDGE_OVERRIDE_SETUP -> emitStep(
                WifiSetupStep.ErrorState(
                    connectedDevice,
                    WifiConfigurationError.FAILED_BRIDGE_OVERRIDE_SETUP,
                    networkSSID,
                    null
                )
            )
            ConnectionProvisioningErrorCode.BRIDGE_ALREADY_SETUP -> emitStep(
                WifiSetupStep.ErrorState(
                    connectedDevice,
                    WifiConfigurationError.FAILED_BRIDGE_ALREADY_SETUP,
                    networkSSID,
                    null
                )
            )
            ConnectionProvisioningErrorCode.TEST_SIGNAL_NO_NETWORK -> emitStep(
                WifiSetupStep.ErrorState(
                    connectedDevice,
                    WifiConfigurationError.TEST_SIGNAL_NO_NETWORK,
                    networkSSID,
                    null
                )
            )
            else -> {
                // no-op
            }
        }
    }

    /**
     * RETRY restarts the whole flow at the permission check. QUIT runs the bridge cleanup in a
     * coroutine, and RETRY_TEST_SIGNAL goes back to the signal test with the same device. Any
     * other action leaves the error screen shown.
     */
    private fun handleErrorState(state: WifiSetupStep.ErrorState) {
        when (state.action) {
            ErrorStateAction.RETRY -> startPermissionCheck(state.connectedDevice)
            ErrorStateAction.QUIT -> viewModelScope.launch(dispatcher) {
                disconnectBridge()
            }
            ErrorStateAction.RETRY_TEST_SIGNAL -> emitStep(
                WifiSetupStep.TestSignalStrength(
                    state.connectedDevice,
                )
            )
            else -> {
                // no-op
            }
        }
    }

    /**
     * Approval moves on to credential entry with the SSID, password and error all empty. Quitting
     * only requests an unconfirmed cancellation, and the UI must confirm it before Canceled is
     * emitted.
     */
    private fun handleCheckPermissions(step: WifiSetupStep.CheckPermissions) {
        when (step.action) {
            CheckPermissionAction.APPROVED -> emitStep(
                WifiSetupStep.GetCredentials(
                    step.connectedDevice,
                    null,
                    null,
                    null
                )
            )
            CheckPermissionAction.QUIT -> emitStep(
                WifiSetupStep.CancellationRequested(
                    step,
                    false
                )
            )
            else -> {
                // no-op
            }
        }
    }

    /**
     * Each path ends by emitting Canceled, whether the lock is missing, has no bridge, or the
     * bridge delete succeeds or fails. A failed delete is only logged. Callers launch this on the
     * injected dispatcher because it reads the database and the bridge repository.
     */
    suspend fun disconnectBridge() {
        LOG.info("User click exit button, check bridge registered or not")
        val lock =
            lockRepository.lockFromDB(connectedDevice.associatedLockId)

        if (lock == null) {
            LOG.error("Not found lock")
            emitStep(
                WifiSetupStep.Canceled
            )
            return
        }

        if (!lock.hasBridge()) {
            emitStep(
                WifiSetupStep.Canceled
            )
            return
        }

        LOG.info("lock has bridge, delete start")

        // The bridge to delete is identified by the id of the bridge held on the lock that was
        // just loaded.
        val deleteRequest =
            bridgeRepository.disconnectBridgeAndUpdate(
                lock,
                lock.bridge.id
            )
        when (deleteRequest) {
            is AuResult.Success -> {
                LOG.info("delete success")
                emitStep(
                    WifiSetupStep.Canceled
                )
            }
            is AuResult.Failure -> {
                LOG.error("delete fail ${deleteRequest.error}")
                emitStep(
                    WifiSetupStep.Canceled
                )
            }
        }
    }

    /**
     * Builds the metrics delegate from the constructor's device type and id, then initializes its
     * components in the same coroutine so they are ready once the field is set.
     */
    fun initMetricsDelegate() {
        viewModelScope.launch(dispatcher) {
            wifiMetricsDelegate = WifiMetricsDelegate(
                lockRepository,
                bridgeRepository,
                doorbellRepository,
                connectedDevice.type,
                connectedDevice.id,
            )
            wifiMetricsDelegate.initializeComponents()
        }
    }

    /** Starts permissions Check */
    fun startPermissionCheck(connectedDevice: ConnectedDevice) {
        // Every restart of provisioning, from a retry or from the await-online screen, comes back
        // through here.
        emitStep(WifiSetupStep.CheckPermissions(connectedDevice, null, true))
    }

    /** Emits the step to the UI and saves it for state restoration */
    private fun emitStep(step: WifiSetupStep) {
        // The LiveData is updated first, and the saved-state write is queued on the Main
        // dispatcher. That lets this method be called from coroutines running on the IO
        // dispatcher, such as disconnectBridge.
        val result = ViewModelResult.Success.forEvent(step)
        ViewModelUtil.setValue(viewStateLiveData, result)

        viewModelScope.launch(Dispatchers.Main) {
            savedStatehandle.set(WIFI_SETUP_STEP_STATE_KEY, step)
        }
    }

    /**
     * TEST_SIGNAL goes on to the signal test, and SKIP records a success metric and finishes.
     * RESTART_PROVISION returns to the permission check, and QUIT cancels straight away without
     * running the bridge cleanup.
     */
    fun handleActionFromAwaitOnline(step: WifiSetupStep.AwaitDeviceOnline) {
        when (step.action) {
            AwaitDeviceOnlineAction.TEST_SIGNAL ->
                emitStep(WifiSetupStep.TestSignalStrength(step.connectedDevice))
            AwaitDeviceOnlineAction.SKIP -> {
                // The metric uses the type of the constructor's device, not the device carried by
                // the step.
                sendKibanaLog(WifiSetupMetricsV2.WifiSetupLog.Success, connectedDevice.type)
                emitStep(WifiSetupStep.SetResultFinished)
            }
            AwaitDeviceOnlineAction.RESTART_PROVISION ->
                startPermissionCheck(step.connectedDevice)
            AwaitDeviceOnlineAction.QUIT ->
                emitStep(WifiSetupStep.Canceled)
            else -> {
                // no-op
            }
        }
    }

    /**
     * The metric is submitted in its own coroutine and its result is not observed. It relies on
     * wifiMetricsDelegate having been assigned by then.
     */
    fun sendKibanaLog(wifiSetupLog: WifiSetupMetricsV2.WifiSetupLog, deviceType: ConnectedDeviceType) {
        viewModelScope.launch(dispatcher) {
            wifiMetricsDelegate.submitWifiMetrics(wifiSetupLog, deviceType)
        }
    }

    /**
     * Single entry point for the UI: the submitted step together with the result the user produced
     * decides the next emitted step.
     */
    fun submitStepResult(currentStep: WifiSetupStep) {
        when (currentStep) {
            is WifiSetupStep.CheckPermissions -> handleCheckPermissions(currentStep)
            is WifiSetupStep.GetCredentials -> {
                when {
                    // An error is checked before the SSID, so a step that has both stays put. A
                    // step with neither also emits nothing.
                    currentStep.error != null -> {
                        // no-op
                    }
                    currentStep.networkSSID != null -> emitStep(
                        WifiSetupStep.SendCredential(
                            currentStep.connectedDevice,
                            currentStep.networkSSID,
                            currentStep.password,
                        )
                    )
                }
            }
            is WifiSetupStep.SendCredential -> {
                when {
                    // A send that failed is translated through the provisioning error codes, and a
                    // successful send waits for the device to come online with no action chosen
                    // yet.
                    currentStep.error != null -> handleProvisioningError(currentStep.error, currentStep.connectedDevice, currentStep.networkSSID)
                    else -> emitStep(WifiSetupStep.AwaitDeviceOnline(currentStep.connectedDevice, null))
                }
            }
            is WifiSetupStep.Cancel -> emitStep(
                WifiSetupStep.CancellationRequested(
                    currentStep.step,
                    false
                )
            )
            is WifiSetupStep.TestSignalCancel ->
                emitStep(
                    WifiSetupStep.CancellationRequested(
                        currentStep.step,
                        false,
                        true,
                        testSignalStatus,
                    )
                )
            is WifiSetupStep.CancellationRequested ->
                if (currentStep.confirmed) {
                    // An unconfirmed cancellation emits nothing, so the flow stays where it was.
                    emitStep(WifiSetupStep.Canceled)
                }
            is WifiSetupStep.AwaitDeviceOnline -> handleActionFromAwaitOnline(currentStep)
            is WifiSetupStep.TestSignalStrength -> {
                // The success metric is sent before the error branch is chosen.
                sendKibanaLog(WifiSetupMetricsV2.WifiSetupLog.Success, connectedDevice.type)
                when {
                    currentStep.error != null ->
                        handleProvisioningError(currentStep.error, currentStep.connectedDevice, null)
                    else ->
                        when (workFlowType) {
                            // The flow finishes after the signal test only in these two workflows.
                            // Other workflows stay on the current step.
                            WorkFlowType.BRIDGE_SET_UP, WorkFlowType.TITAN_CONNECT -> emitStep(
                                WifiSetupStep.SetResultFinished
                            )
                            else -> {
                                // no-op
                            }
                        }
                }
            }
            is WifiSetupStep.ErrorState -> handleErrorState(currentStep)
            is WifiSetupStep.SetResultFinished -> emitStep(WifiSetupStep.SetResultFinished)
            is WifiSetupStep.FactoryResetBridge -> {
                // When the last test signal reported NoNetwork, a cancellation request that
                // carries that status is shown instead of a factory-reset request.
                if (testSignalStatus == TestSignalStatus.NoNetwork) {
                    emitStep(
                        WifiSetupStep.CancellationRequested(
                            currentStep.step,
                            false,
                            true,
                            testSignalStatus,
                        )
                    )
                } else {
                    emitStep(
                        WifiSetupStep.FactoryResetRequested(
                            currentStep.step,
                            false,
                        )
                    )
                }
            }
            is WifiSetupStep.FactoryReseted -> {
                // After a factory reset, the bridge is disconnected and the flow ends with
                // Canceled.
                viewModelScope.launch(dispatcher) {
                    disconnectBridge()
                }
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * The only writer of testSignalStatus, so its value is whatever the UI last reported.
     */
    fun updateTestSignalStatus(testSignalStatus: TestSignalStatus) {
        this.testSignalStatus = testSignalStatus
    }

    companion object {
        /**
         * Key under which emitStep saves the current step and init reads it back.
         */
        const val WIFI_SETUP_STEP_STATE_KEY = "wifi_setup_step_state_key"

        val LOG: Logger = LoggerFactory.getLogger(WifiProvisionViewModel::class.java)
    }
}
