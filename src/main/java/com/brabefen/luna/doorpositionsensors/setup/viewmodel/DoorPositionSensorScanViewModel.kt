/*
 * Drives the door-position-sensor scan screen. On creation it fetches the product image URL from
 * the device resource repository and starts a Bluetooth scan for all locks, both on the IO
 * dispatcher. Each batch of scan results is filtered down to door position sensors and reduced to
 * one ViewState. Both results land in a single UiState flow, and each writer updates it with copy.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.SortedSet

/**
 * Created through DoorPositionSensorScanViewModelFactory so the serial number is supplied at
 * runtime; an empty serial means any single nearby sensor is accepted.
 */
@HiltViewModel(assistedFactory = DoorPositionSensorScanViewModelFactory::class)
class DoorPositionSensorScanViewModel @AssistedInject constructor(
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    private val resourceRepository: DeviceResourceRepository,
    @Assisted private val doorPositionSensorSerialNumber: String
) : ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(
            DoorPositionSensorScanViewModel::class.java.simpleName
        )
    }

    /**
     * Starts in Scanning. The image fetch changes only productImageUrl and onScanResults changes
     * only the view state and serial, so neither writer undoes the other's fields.
     */
    private val mutableUiState = MutableStateFlow(UiState(viewState = ViewState.Scanning))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch(ioDispatcher) {
            // Resources are looked up by the RABJERG universal id and this sensor's serial; any
            // non-Success result leaves productImageUrl at its empty default.
            val result = resourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.RABJERG.value,
                doorPositionSensorSerialNumber,
                null
            )
            if (result is AuResult.Success) {
                mutableUiState.update {
                    // A missing image URL is stored as an empty string rather than null.
                    it.copy(productImageUrl = result.value.mainImageUrls?.productImage ?: "")
                }
            }
        }

        // Scans with the constructor's serial, so a blank one starts the scan in pick-any mode.
        viewModelScope.launch(ioDispatcher) {
            startScan(doorPositionSensorSerialNumber)
        }
    }

    @SuppressLint("MissingPermission")
    fun startScan(doorPositionSensorSerialNumber: String) {
        viewModelScope.launch(ioDispatcher) {
            // Cancel any active scans
            BrabeFenBluetoothManager.getInstance().cancelScan()

            // Enable Bluetooth if disabled.
            when (BrabeFenBluetoothManager.getInstance().state) {
                // The adapter is enabled only when the manager reports Bluetooth disabled, an
                // adapter exists and it is off; the scan below starts in every case.
                BrabeFenBluetoothManager.State.BluetoothDisabled -> {
                    val bluetoothAdapter =
                        BrabeFenBluetoothManager.getInstance().bluetoothAdapter
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                        bluetoothAdapter.enable()
                    }
                }

                else -> {
                    // take no action
                }
            }

            BrabeFenBluetoothManager.getInstance().scanForDevices(
                BrabeFenBluetoothManager.ScanOptions.AllLocks {
                    // Each result batch is checked against the serial passed to startScan, not the
                    // constructor's, and rewrites viewState.
                    onScanResults(doorPositionSensorSerialNumber, it)
                }
            )
        }
    }

    /**
     * Reduces one batch of results to a ViewState. A null batch, or one in which no serial starts
     * with the door-position-sensor code, gives NoDevicesFound.
     */
    private fun onScanResults(
        doorPositionSensorSerialNumber: String,
        scanResults: SortedSet<BrabeFenScanResult>?
    ) {
        val filteredScanResults = scanResults?.filter {
            it.serialNumber?.startsWith(DeviceCode.DOOR_POSITION_SENSOR.value) == true
        }

        if (filteredScanResults.isNullOrEmpty()) {
            logger.debug("No Device found")
            mutableUiState.update {
                it.copy(viewState = ViewState.NoDevicesFound)
            }
        } else {
            // With a known serial, success needs a sensor whose Bluetooth device name equals it
            // exactly; the filter above checked serialNumber, but this match uses device.name.
            if (doorPositionSensorSerialNumber.isNotEmpty()) {
                var found = false
                // The loop keeps going after a match; found only records whether any result
                // matched.
                for (result in filteredScanResults) {
                    if (result.device.name?.let { doorPositionSensorSerialNumber == it } == true) {
                        logger.debug("Device found $result")
                        found = true
                    }
                }
                if (found) {
                    mutableUiState.update {
                        it.copy(viewState = ViewState.Success)
                    }
                } else {
                    logger.debug("$doorPositionSensorSerialNumber not found in $filteredScanResults")
                    mutableUiState.update {
                        it.copy(viewState = ViewState.NoDevicesFound)
                    }
                }
            } else {
                // With no serial, exactly one sensor is adopted and its serial published; for
                // example, two sensors in range give MultipleDevicesFound and neither is chosen.
                if (filteredScanResults.size == 1) {
                    logger.debug("Found ${filteredScanResults.first().serialNumber}")
                    mutableUiState.update {
                        it.copy(
                            doorPositionSensorSerialNumber = filteredScanResults.first().serialNumber,
                            viewState = ViewState.Success
                        )
                    }
                } else {
                    logger.debug("Multiple Devices found")
                    mutableUiState.update {
                        it.copy(viewState = ViewState.MultipleDevicesFound)
                    }
                }
            }
        }
    }

    /**
     * The serial defaults to empty and is filled in only in the pick-any single-result case.
     */
    data class UiState(
        val productImageUrl: String = "",
        val doorPositionSensorSerialNumber: String = "",
        val viewState: ViewState
    )

    /**
     * Scanning is only the initial state; onScanResults always sets one of the other three.
     */
    sealed class ViewState {
        object MultipleDevicesFound : ViewState()
        object NoDevicesFound : ViewState()
        object Scanning : ViewState()
        object Success : ViewState()
    }
}
