/*
 * Holds the Wi-Fi name entered during window actuator setup as observable view state. The page
 * starts as an initialization result wrapping PageInitialization. continueWithWifiName turns a
 * supplied name into a success event tagged "get_wifi_name" unless the state is Processing. reset
 * puts the initialization state back.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorWifiNameViewModel @Inject constructor(
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    sealed class ViewState {
        object PageInitialization: ViewState()
        data class WifiNameData(val wifiName: String): ViewState()
    }

    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forInitialization(ViewState.PageInitialization)
    )
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    fun continueWithWifiName(wifiName: String): Job = viewModelScope.launch(ioDispatcher) {
        // A Processing state blocks the update: the name is dropped and only a warning is logged,
        // so the current result stays as it was.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("continueWithWifiName is Processing")
        } else {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(
                    value = ViewState.WifiNameData(wifiName),
                    tag = "get_wifi_name"
                )
            }
        }
    }

    fun reset() {
        // Unlike continueWithWifiName, this update runs at once on the caller's thread and does
        // not check for a Processing state.
        mutableViewState.update {
            ViewModelResult.Success.forInitialization(
                value = ViewState.PageInitialization
            )
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WindowActuatorWifiNameViewModel::class.java.simpleName)
    }
}
