/*
 * Runs the keypad setup step that finds one nearby keypad over Bluetooth, either by matching a
 * serial number that was passed in or by requiring exactly one keypad to be in range. It exposes
 * two independent state flows: viewState drives which screen the flow shows, and
 * bluetoothScanState carries the outcome of each scan as a ViewModelResult. checkAndScanForKeypad
 * picks the scan mode from the current serial number and hands a callback to the Bluetooth
 * manager. The callback then emits success, a tagged failure or an ownership error. In the
 * unfiltered path it first fetches setup resources and validates ownership before reporting the
 * keypad.
 */
package com.brabefen.luna.keypads.keypadScanSetup.viewModels

import android.Manifest
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.capabilities.SetupResourcesRepository
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesResponseValidator
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.SortedSet

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate

import org.slf4j.LoggerFactory

/**
 * Built through an assisted factory so the optional serial number comes from the caller, while the
 * repositories and the IO dispatcher are injected.
 */
@HiltViewModel(assistedFactory = ScanKeypadViewModelFactory::class)
class ScanKeypadViewModel @AssistedInject constructor(
    @Assisted inputSerialNumber: String?,
    private val setupResourcesRepository: SetupResourcesRepository,
    private val keypadRepository: KeypadRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
): ViewModel() {
    /**
     * The ERROR_ constants are sent as the tag of a Failure on bluetoothScanState, so observers
     * can tell the failure kinds apart by comparing against them.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(ScanKeypadViewModel::class.simpleName)
        const val ERROR_MULTIPLE_KEYPADS_FOUND = "error_multiple_keypads_found"
        const val ERROR_NO_KEYPAD_FOUND = "error_no_keypad_found"
        const val ERROR_SCAN_FAILED = "error_scan_failed"
        const val ERROR_INITIALIZATION = "error_initialization"
        const val ERROR_LINKED_KEYPAD_FOUND = "error_linked_keypad_found"
    }

    /**
     * Object states are pure navigation signals, while the data classes also carry the scan result
     * or the setup resources the next screen needs.
     */
    sealed class ViewState {
        object Initialization: ViewState() // initial state
        object RegisterDevice: ViewState()
        object ContinueRegistrationClicked: ViewState()
        object ScanKeypads: ViewState()
        object NoUnpairedLocksFound: ViewState()
        object MultipleKeypadsScanned: ViewState()
        object NoKeypadsScanned: ViewState()
        object LinkedKeypadFound: ViewState()

        data class KeypadFound(val foundKeypadResult: BrabeFenScanResult): ViewState()
        data class ErrorRegisteredByCurrentUser(val setupResources: SetupResourcesResponse): ViewState()
        data class ErrorRegisteredByAnotherUser(val setupResources: SetupResourcesResponse): ViewState()
    }
    /**
     * Set only once a single nearby keypad has been picked out by the unfiltered scan.
     */
    private var lastScanResult: BrabeFenScanResult? = null

    /* UI Reactive */
    private val bluetoothScanStateFlow: MutableStateFlow<ViewModelResult<ViewState>> = MutableStateFlow(
        ViewModelResult.Processing.forInitialization("initialization"))
    /**
     * Starts as an initialization Processing result, and restartScanState puts it back to that
     * value before a new scan.
     */
    val bluetoothScanState: StateFlow<ViewModelResult<ViewState>> = bluetoothScanStateFlow.asStateFlow()

    private val viewStateFlow: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Initialization)
    val viewState: StateFlow<ViewState> = viewStateFlow.asStateFlow()

    private val bluetoothManager = BrabeFenBluetoothManager.getInstance()

    /**
     * Holds the serial number to search for; it is null until one is passed in or a nearby scan
     * finds one, which is then posted here from a background coroutine.
     */
    private val mSerialNumberLiveData: MutableLiveData<String?> = MutableLiveData(inputSerialNumber)
    val serialNumber: LiveData<String?> = mSerialNumberLiveData

    /**
     * Both branches only log, and the view state always moves to RegisterDevice, so Initialization
     * is seen only before init finishes.
     */
    init {
        if (inputSerialNumber == null) {
            logger.debug("Serial number not provided.  Will need to retrieve the serial number during scan.")
        } else {
            logger.debug("Serial number not provided. We will need to finda device close by that matches the criteria later on.")
        }

        // If this logic or flow changes, initialize viewStateFlow above
        viewStateFlow.getAndUpdate {
            ViewState.RegisterDevice
        }
    }

    /**
     * Returns false when there is no current user or when none of the user's locks reports
     * isCompatibleLockForPandora.
     */
    fun hasUnpairedLocks(): Boolean {
        return User.currentUser()?.let { user -> user.locks().any { it.isCompatibleLockForPandora() } } ?: false
    }

    /**
     * The serial number is read inside the coroutine, so a value posted earlier by a nearby scan
     * makes a later call search for that serial instead of scanning unfiltered.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN])
    fun checkAndScanForKeypad() {
        viewModelScope.launch(dispatcher) {
            val value = serialNumber.value
            if (value != null) {
                logger.info("Serial number is given: REDACTED")
                scanForSerialNumber(value)
            } else {
                logger.info("Serial number is not given. Locating a device nearby.")
                scanForNearbyKeypad()
            }
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN])
    @WorkerThread
    private fun scanForNearbyKeypad() {
        // The scan covers all keypads; onUnfilteredScanResults then requires exactly one result.
        bluetoothManager.scanForDevices(
            BrabeFenBluetoothManager.ScanOptions.AllKeypads(
                onUnfilteredScanResults()
            )
        )
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN])
    @WorkerThread
    private fun scanForSerialNumber(serialNumberToFind: String) {
        // The scan is still for all keypads, and the filtering by serial number happens in the
        // callback from onSerialScanResults.
        bluetoothManager.scanForDevices(
            BrabeFenBluetoothManager.ScanOptions.AllKeypads(
                onSerialScanResults(serialNumberToFind))
        )
    }

    /**
     * Returns a callback bound to the serial number. A null set fails the scan, a matching
     * keypadSerialNumber reports KeypadFound directly without fetching setup resources, and no
     * match falls back to searchNearbyForSerial.
     */
    private fun onSerialScanResults(currentSerialNumber: String) = fun(scanResults: SortedSet<BrabeFenScanResult>?) {
        if (scanResults == null) {
            failScanNoDevices()
            return
        }
        val result = scanResults.find { it.keypadSerialNumber == currentSerialNumber }

        if (result == null) {
            searchNearbyForSerial(currentSerialNumber)
        } else {
            logger.info("Located device REDACTED")
            bluetoothScanStateFlow.getAndUpdate {
                ViewModelResult.Success.forEvent(ViewState.KeypadFound(result))
            }
        }
    }

    /**
     * Looks the serial up among the keypads that have a reset code. A hit is reported as a linked
     * keypad, with its resetCode as the failure message. A miss is reported the same way as an
     * empty scan.
     */
    private fun searchNearbyForSerial(currentSerialNumber: String) {
        viewModelScope.launch(dispatcher) {
            logger.warn("Failed to locate nearby device REDACTED")

            val keypadList = keypadRepository.getKeypadsWithResetCode()
            val foundKeypad = keypadList.find { it.serialNumber == currentSerialNumber }

            if (foundKeypad != null) {
                // Device found but it is a linked keypad.
                emitFailure(foundKeypad.resetCode, ERROR_LINKED_KEYPAD_FOUND)
            } else {
                // No Device with the given serial exists.
                emitFailure("scan finished but not keypad found", ERROR_NO_KEYPAD_FOUND)
            }
        }
    }

    /**
     * Null means the scan itself failed, an empty set means nothing was found, and more than one
     * result fails. With results {A, B, C}, failMultipleKeypads logs a count of 3 and emits
     * ERROR_MULTIPLE_KEYPADS_FOUND; with {A}, A goes on to handleSingleScanResult.
     */
    private fun onUnfilteredScanResults() = fun(scanResults: SortedSet<BrabeFenScanResult>?) {
        if (scanResults == null) {
            failScanNoDevices()
        } else if (scanResults.isEmpty()) {
            failScanNoKeypad()
        } else if (scanResults.size > 1) {
            failMultipleKeypads(scanResults)
        } else {
            val result = scanResults.first()
            handleSingleScanResult(result)
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN])
    @WorkerThread
    private fun handleSingleScanResult(scanResult: BrabeFenScanResult) {
        viewModelScope.launch(dispatcher) {
            // Requires the scan result to carry a keypad serial number; a null here throws a
            // NullPointerException inside the coroutine.
            val serialNumber = scanResult.keypadSerialNumber!!
            logger.info("Nearby device identified and saved: REDACTED")

            // postValue is used because this runs on the IO dispatcher rather than the main
            // thread.
            mSerialNumberLiveData.postValue(serialNumber)
            lastScanResult = scanResult
            // Ownership is checked before the keypad is reported, so only a validated Success from
            // the validator leads to KeypadFound.
            val result = setupResourcesRepository.fetchSetupResources(serialNumber)
            if (result is AuResult.Success) {
                val setupResourcesResponse = SetupResourcesResponseValidator().validateDeviceOwnership(setupResourceResponse = result.value)
                if (setupResourcesResponse is ViewModelResult.Success) {
                    SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics(eventType = PandoraSetupEventType.AG_PANDORA_SCAN_UNFILTERED_SUCCESS,
                        serialNumber = serialNumber
                    )

                    bluetoothScanStateFlow.getAndUpdate {
                        ViewModelResult.Success.forEvent(ViewState.KeypadFound(scanResult))
                    }
                } else if (setupResourcesResponse is ViewModelResult.Failure) {
                    logger.error("Error Validating Serial Number due to ${setupResourcesResponse.error}")
                    // Failure codes 17 and 18 become the two registration-error states. Any other
                    // code is passed through unchanged as the Failure the validator returned.
                    when(setupResourcesResponse.error.suplErrCode){
                        17 -> {
                            // The cast assumes the validator put the SetupResourcesResponse in the
                            // failure's tag; any other tag type throws ClassCastException.
                            val currentUserLock = setupResourcesResponse.tag as SetupResourcesResponse
                            SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics(
                                eventType = PandoraSetupEventType.AG_PANDORA_SCAN_UNFILTERED_OWNED_BY_CURRENT_USER,
                                serialNumber = serialNumber
                            )

                            bluetoothScanStateFlow.getAndUpdate {
                                ViewModelResult.Success.forEvent(ViewState.ErrorRegisteredByCurrentUser(currentUserLock))
                            }
                        }
                        18 -> {
                            val otherUserLock = setupResourcesResponse.tag as SetupResourcesResponse
                            SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics(
                                eventType = PandoraSetupEventType.AG_PANDORA_SCAN_UNFILTERED_OWNED_BY_ANOTHER_USER,
                                serialNumber = serialNumber
                            )

                            bluetoothScanStateFlow.getAndUpdate {
                                ViewModelResult.Success.forEvent(ViewState.ErrorRegisteredByAnotherUser(otherUserLock))
                            }
                        }
                        else -> {
                            SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics(
                                eventType = PandoraSetupEventType.AG_PANDORA_SCAN_UNFILTERED_FAILED_UNEXPECTEDLY,
                                serialNumber = serialNumber
                            )

                            bluetoothScanStateFlow.getAndUpdate {
                                setupResourcesResponse
                            }
                        }
                    }
                } else if (setupResourcesResponse is ViewModelResult.Processing) {
                    bluetoothScanStateFlow.getAndUpdate {
                        ViewModelResult.Processing.forEvent(setupResourcesResponse.currentProgress, setupResourcesResponse.max)
                    }
                }
            } else if (result is AuResult.Failure) {
                SerialNumberCollectorUtil.logPandoraQRCodeKibanaMetrics(
                    eventType = PandoraSetupEventType.AG_PANDORA_SCAN_UNFILTERED_FAILED_TO_FETCH_SETUP_RESOURCES,
                    serialNumber = serialNumber
                )

                bluetoothScanStateFlow.getAndUpdate {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = "Could not verify serial number through setup resources.",
                        cause = result.error
                    )
                }
            }
        }
    }

    /**
     * Reached when the scan returned a set that was empty, which is kept apart from a null set in
     * failScanNoDevices.
     */
    private fun failScanNoKeypad() {
        logger.warn("No devices found. Is it turned on? Is it in range?.  Failing...")
        logger.error("No(empty) devices found.  Failing...")

        emitFailure("scan finished but not keypad found", ERROR_NO_KEYPAD_FOUND)
    }

    private fun failMultipleKeypads(scanResults: Set<BrabeFenScanResult>) {
        logger.warn("Multiple devices found matching criteria(${scanResults.count()}).  Failing...")
        emitFailure("scan finished but multiple keypads found in scanning", ERROR_MULTIPLE_KEYPADS_FOUND)
    }

    private fun failScanNoDevices() {
        logger .error ("No(null) devices found.  Failing...")
        emitFailure("scanning keypad failed", ERROR_SCAN_FAILED)
    }

    /**
     * Every scan failure passes through here, so the tag is the only field observers can rely on
     * to tell the failure kinds apart.
     */
    private fun emitFailure(errorMessage: String, tag: String) {
        // For a linked keypad the message is its reset code, which is kept out of the logs
        logger.error(if (tag == ERROR_LINKED_KEYPAD_FOUND) "Linked keypad found" else errorMessage)
        bluetoothScanStateFlow.getAndUpdate {
            ViewModelResult.Failure.forEvent(errorMessage, tag =  tag)
        }
    }

    fun continueClicked() {
        // getAndUpdate may run its function more than once under contention, so hasUnpairedLocks
        // can be evaluated again before the value is stored.
        viewStateFlow.getAndUpdate {
            if (!hasUnpairedLocks()) {
                ViewState.NoUnpairedLocksFound
            } else {
                ViewState.ScanKeypads
            }
        }
    }

    /**
     * These view-state setters are called by the UI after it reacts to a Failure tag on
     * bluetoothScanState; they change only the navigation flow and start no scan.
     */
    fun multipleKeypadsFound() {
        viewStateFlow.getAndUpdate {
            ViewState.MultipleKeypadsScanned
        }
    }

    fun noKeypadFound() {
        viewStateFlow.getAndUpdate {
            ViewState.NoKeypadsScanned
        }
    }

    /**
     * Cancels any scan in progress when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        bluetoothManager.cancelScan()
    }

    fun onLinkedKeypadFound() {
        viewStateFlow.getAndUpdate {
            ViewState.LinkedKeypadFound
        }
    }

    /**
     * Calls continueClicked first, so the view state is recomputed from the user's locks before
     * the scan result is reset to its initial Processing value.
     */
    fun restartScanState() {
        continueClicked()
        bluetoothScanStateFlow.value = ViewModelResult.Processing.forInitialization("initialization")
    }
}
