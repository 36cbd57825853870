/*
 * Drives a device-picking screen for a door position sensor. On creation it loads the available
 * devices once on the injected dispatcher and replaces the Init state with NoAvailableDevices or
 * AvailableDevices. Observers read uiState, a read-only view of the private mutable flow.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.doorpositionsensors.utils.getAvailableSmartOpeners
import com.brabefen.luna.ui.common.DeviceItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DoorPositionSensorChooseDeviceViewModel(dispatcher: CoroutineDispatcher) : ViewModel() {

    data class UiState(val viewState: ViewState)

    sealed class ViewState {
        object Init : ViewState()

        object NoAvailableDevices : ViewState()

        data class AvailableDevices(val devices: List<DeviceItem>) : ViewState()

        object Error : ViewState()
    }

    /**
     * Starting in Init gives collectors a value before the load completes.
     */
    private val mutableUiState = MutableStateFlow(UiState(ViewState.Init))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    init {
        // Load the smart openers a sensor can be paired with
        viewModelScope.launch(dispatcher) {
            val devices = getAvailableSmartOpeners()
            // An empty result is logged and gets its own state, so AvailableDevices only ever
            // carries a non-empty list.
            if (devices.isEmpty()) {
                logger.error("NoAvailableDevices")
                mutableUiState.update {
                    it.copy(viewState = ViewState.NoAvailableDevices)
                }
            } else {
                mutableUiState.update {
                    it.copy(viewState = ViewState.AvailableDevices(devices))
                }
            }
        }
    }

    companion object {
        /**
         * The logger is named by the simple class name rather than the fully qualified one.
         */
        private val logger: Logger = LoggerFactory.getLogger(DoorPositionSensorChooseDeviceViewModel::class.java.simpleName)
    }
}
