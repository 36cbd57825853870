/*
 * Runs the alarm-hub setup steps behind a screen: it loads alarm device resources from the
 * repository, and it scans over BLE for a hub and reads that hub's serial number. Results go out
 * through two read-only state flows. Scanning moves from Idle to Scanning, then to Success or
 * Error. It only goes back to Idle when setScanningStateToIdle is called.
 */
package com.brabefen.luna.alarms.hub_setup

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.alarms.AlarmBleManager
import com.brabefen.luna.alarms.hub_setup.bluetooth_scanning.ScanBluetoothDevicesViewModel
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class AlarmProductSelectorViewModel @Inject constructor(
    @IODispatcher val dispatcher: CoroutineDispatcher,
    private val deviceResourceRepository: DeviceResourceRepository
) : ViewModel() {
    /**
     * Starts as Idle. Only scanForAvailableHubs sets Scanning, Success or Error, and only
     * setScanningStateToIdle resets it.
     */
    private val mutableScanningState = MutableStateFlow<AlarmBleScanningState>(AlarmBleScanningState.Idle)
    /**
     * Holds the default response until a fetch succeeds. A failed fetch leaves the previous value
     * in place.
     */
    private val mutableDeviceResources = MutableStateFlow(DeviceResourcesResponse.default())

    val scanningState = mutableScanningState.asStateFlow()
    val deviceResources = mutableDeviceResources.asStateFlow()

    companion object {
        private val logger = LoggerFactory.getLogger(ScanBluetoothDevicesViewModel::class.java)
    }

    /**
     * Acts on the manager instance returned by getInstance, so it stops whatever scan that
     * instance is running.
     */
    fun cancelBleScan() {
        BrabeFenBluetoothManager.getInstance().cancelScan()
    }

    /**
     * Runs on the injected IO dispatcher. On success it replaces deviceResources. On failure it
     * logs the error, wrapped with its mapped supplemental code, and deviceResources keeps its old
     * value.
     */
    fun getAlarmHubResources() = viewModelScope.launch(context = dispatcher) {
        val result = deviceResourceRepository
            .getDeviceResourcesCoroutine(UniversalDeviceId.ALARM.value, null, null, false)
        val operationType = OperationType.EVENT
        val errorCodeMapper = DefaultSupplementalErrorCodeMapper
        // Exceptions thrown while the result is handled are wrapped and logged the same way as a
        // repository failure.
        try {
            when (result) {
                is AuResult.Success -> {
                    mutableDeviceResources.value = result.value
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        errorCodeMapper(result.error),
                        null
                    )
                    logger.error("Error getting alarm resources: ${exception.message}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
            logger.error("Error getting alarm resources: ${exception.message}")
            ViewModelResult.Failure(exception)
        }
    }

    @SuppressLint("MissingPermission")
    fun scanForAvailableHubs(context: Context) = viewModelScope.launch(context = dispatcher) {

        // Cancels any earlier scan first, so a repeated call does not leave two scans writing to
        // the same state.
        cancelBleScan()

        // Set before scanning starts, so observers see progress until the callback reports a
        // result.
        mutableScanningState.value = AlarmBleScanningState.Scanning

        // AllLocks scans broadly, and the callback narrows the results to alarm hubs. A null
        // result list counts as empty. A device is dropped if its serial number is null or does
        // not start with the ALARM_HUB code.
        BrabeFenBluetoothManager.getInstance().scanForDevices(
            BrabeFenBluetoothManager.ScanOptions.AllLocks { availableDevicesScanResult ->

                val availableHubs =
                    availableDevicesScanResult?.filter { it.serialNumber?.startsWith(DeviceCode.ALARM_HUB.value) == true } ?: emptyList()

                // When several hubs match, only the first one found is used.
                if (availableHubs.isNotEmpty()) {
                    availableHubs.firstOrNull()?.let { scanResult ->
                        val alarmBleManager: AlarmBleManager = AlarmBleManager(scanResult.lockId)
                        // Read the hub's serial number from the BLE device
                        viewModelScope.launch(dispatcher) {
                            // The BLE serial read runs in its own viewModelScope coroutine on the
                            // dispatcher, so it is cancelled along with the ViewModel.
                            try {
                                val serial = alarmBleManager.getSerialNumberFromBleDevice(scanResult.device, context)
                                logger.info("Serial number found: $serial")
                                // A non-null serial gives Success, carrying the serial and the
                                // scan result's lockId. A null serial gives Error.
                                mutableScanningState.value = if (serial != null) {
                                    AlarmBleScanningState.Success(serial, scanResult.lockId)
                                } else {
                                    AlarmBleScanningState.Error
                                }
                            } catch (e: Exception) {
                                logger.error("Failed to retrieve serial number over BLE: ${e.message}")
                                mutableScanningState.value = AlarmBleScanningState.Error
                            }
                        }
                    } ?: run {
                        logger.error("Unable to get first scanResult")
                        mutableScanningState.value = AlarmBleScanningState.Error
                    }
                } else {
                    logger.error("No alarm hubs found")
                    mutableScanningState.value = AlarmBleScanningState.Error
                }
            }
        )
    }

    /**
     * Lets a caller clear a Success or Error it has already handled, so the next scan starts from
     * Idle.
     */
    fun setScanningStateToIdle() {
        mutableScanningState.value = AlarmBleScanningState.Idle
    }
}
