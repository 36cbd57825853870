/*
 * A Hilt view model that runs a Bluetooth scan on the injected IO dispatcher and exposes the alarm
 * hub IDs it finds as a state flow. Calling scanForAvailableHubs resets the state to processing,
 * cancels any earlier scan, asks a disabled adapter to turn on and starts a scan. Its callback
 * keeps only devices whose names start with the alarm hub device code and publishes either success
 * with their lock IDs or a failure message.
 */
package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.SortedSet

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@HiltViewModel
class ScanBluetoothDevicesViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Starts as Processing, so observers show progress even before the first scan is requested.
     */
    private val mutableBleScanState = MutableStateFlow<ViewModelResult<List<String>>>(ViewModelResult.Processing.forEvent())
    private val bleScanState: StateFlow<ViewModelResult<List<String>>> = mutableBleScanState.asStateFlow()
    val bleScanViewState: StateFlow<ViewModelResult<List<String>>> get() = bleScanState

    fun scanForAvailableHubs() = viewModelScope.launch(dispatcher) {
        mutableBleScanState.update { ViewModelResult.Processing.forEvent() }

        val amBleManager = BrabeFenBluetoothManager.getInstance()
        amBleManager.cancelScan()

        // Bluetooth has to be on for the scan to find anything
        if (amBleManager.state == BrabeFenBluetoothManager.State.BluetoothDisabled) {
            // The adapter may be null, and enable is only requested when it reports not enabled.
            amBleManager.bluetoothAdapter?.let { if (!it.isEnabled) it.enable() }
        }

        // Results arrive later through this callback, not through the returned job.
        amBleManager.scanForDevices(BrabeFenBluetoothManager.ScanOptions.AllLocks { handleScanResults(it) })
    }

    private fun handleScanResults(result: SortedSet<BrabeFenScanResult>?) {
        // A null result and an empty set are both reported as no devices found.
        if (result.isNullOrEmpty()) {
            mutableBleScanState.update {
                log.debug("No Devices found in the scan")
                ViewModelResult.Failure.forEvent("No Devices found in the scan")
            }
        } else {
            // Devices with no name are dropped, so three results with one hub-prefixed name yield
            // a single lock ID.
            val alarmHubsIds = result.mapNotNull {
                val deviceName = it.device?.name
                if (deviceName != null && deviceName.startsWith(DeviceCode.ALARM_HUB.value)) {
                    it.lockId
                } else null
            }

            // Devices were seen but none matched the hub prefix, so a distinct failure is
            // published.
            if (alarmHubsIds.isNotEmpty()) {
                mutableBleScanState.update {
                    ViewModelResult.Success.forEvent(alarmHubsIds)
                }
            } else {
                mutableBleScanState.update {
                    log.debug("No Alarm Hubs found in ${result.size} devices.")
                    ViewModelResult.Failure.forEvent("No Alarm Hubs found in the scan")
                }
            }
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger(ScanBluetoothDevicesViewModel::class.java)
    }
}
