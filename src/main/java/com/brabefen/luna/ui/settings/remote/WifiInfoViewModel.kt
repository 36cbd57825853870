/*
 * Exposes the Wi-Fi details of one lock as a state flow for a screen. One start signal plus every
 * retry event re-subscribes to the lock id held in saved state, and each id triggers a repository
 * load. Each load emits Loading, then Normal or LoadFailed. Because both stages use
 * transformLatest, a newer retry or id cancels any load still in progress.
 */
package com.brabefen.luna.ui.settings.remote

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.remoteDevice.RemoteDeviceStatus
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class WifiInfoViewModel @Inject constructor(
    private val repository: LockRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Has no replay or buffer, so a retry emitted while nobody collects uiState is simply lost.
     */
    private val retryEvents = MutableSharedFlow<Unit>()

    val uiState: StateFlow<WifiInfoUiState> = retryEvents
        .onStart { emit(Unit) }
        .transformLatest {
            // Null ids are skipped, so nothing loads until the key is set, and a later change of
            // the key starts a new load.
            emitAll(savedStateHandle.getStateFlow<String?>("com.brabefen.lock_extras_key", null).filterNotNull())
        }
        .transformLatest { lockId ->
            emit(WifiInfoUiState.Loading)

            val wifiResult = repository.getLockInfoJsonObject(lockId).map { Lock(it.value) }
            val wifiState = when (wifiResult) {
                is AuResult.Success -> {
                    val remoteDevice = wifiResult.value.getRemoteDevice()
                    val wifiInfo = remoteDevice?.wifiInfo
                    // A successful request still yields LoadFailed when the lock has no remote
                    // device or that device has no Wi-Fi info.
                    if (remoteDevice != null && wifiInfo != null) {
                        WifiInfoUiState.Normal(
                            ssid = wifiInfo.ssid,
                            // signal strength is only shown while the device is online
                            signalStrength = if (remoteDevice.currentStatus == RemoteDeviceStatus.ONLINE) wifiInfo.rssi else null
                        )
                    } else {
                        WifiInfoUiState.LoadFailed
                    }
                }
                is AuResult.Failure -> WifiInfoUiState.LoadFailed
            }
            // WhileSubscribed stops this pipeline when collectors leave, and a new collector
            // reruns onStart and reloads.
            emit(wifiState)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), WifiInfoUiState.Loading)

    fun onRetry() {
        viewModelScope.launch {
            // Launched in viewModelScope because emit suspends and the caller is not in a
            // coroutine.
            retryEvents.emit(Unit)
        }
    }
}
