/*
 * Holds the screen state for one device's smart alerts: a banner showing how the lock's remote
 * connection stands, and the loading state of the alert list. Creating the view model runs
 * checkOnline on the injected dispatcher, which picks one banner. fetchData is never called here,
 * so the screen must call it to load alerts. Both methods write to one shared state flow through
 * update, and each changes only its own field, so one cannot overwrite the other's result.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.schedule.SmartAlert
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.common.IsRemoteDeviceAvailableUseCase
import com.brabefen.luna.ui.smartAlerts.repository.SmartAlertRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.NetworkConnectionListener
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import javax.inject.Inject

@HiltViewModel
class SmartAlertViewModel @Inject constructor(
    private val networkConnectionListener: NetworkConnectionListener,
    private val remoteDeviceAvailableUseCase: IsRemoteDeviceAvailableUseCase,
    private val smartAlertRepository: SmartAlertRepository,
    private val lockRepository: LockRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle
): ViewModel() {

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * If the "deviceID" argument is missing, the id is empty, and that empty id is still passed to
     * the lock and alert lookups.
     */
    private val deviceId = savedStateHandle.get<String>("deviceID") ?: ""

    init {
        checkOnline()
    }

    @VisibleForTesting
    fun checkOnline() {
        viewModelScope.launch(dispatcher) {
            val isInternetAvailable = networkConnectionListener.isCurrentlyConnected()
            // If no lock is stored for this id, the coroutine ends and the banner stays Idle.
            val currentLock = lockRepository.lockFromDB(deviceId) ?: return@launch
            // The checks run in a fixed order. No remote connect wins over everything else. A
            // reachable remote device shows Online even when the phone has no internet. Otherwise,
            // internet access decides the banner: with remote connect, an unreachable device and a
            // connected phone, it is RemoteConnectOffline.
            if (!currentLock.hasRemoteConnect()) {
                mutableUiState.update { it.copy(bannerState = BannerState.NoRemoteConnect) }
                return@launch
            }
            if (remoteDeviceAvailableUseCase(currentLock)) {
                mutableUiState.update { it.copy(bannerState = BannerState.RemoteConnectOnline) }
            } else if (isInternetAvailable) {
                mutableUiState.update { it.copy(bannerState = BannerState.RemoteConnectOffline) }
            } else {
                mutableUiState.update { it.copy(bannerState = BannerState.NoInternetConnection) }
            }
        }
    }

    fun fetchData() {
        viewModelScope.launch(dispatcher) {
            // Loading is set first, so every call, including a retry, shows loading until the
            // result replaces it.
            mutableUiState.update { it.copy(smartAlerts = SmartAlertsState.Loading) }
            when (val result = smartAlertRepository.getSmartAlerts(deviceId)) {
                is AuResult.Failure -> {
                    mutableUiState.update { it.copy(smartAlerts = SmartAlertsState.Failed) }
                }
                is AuResult.Success -> {
                    // The repository's list is used as given, so an empty list counts as Success,
                    // not Failed.
                    mutableUiState.update { it.copy(smartAlerts = SmartAlertsState.Success(result.value)) }
                }
            }
        }
    }

    /**
     * Both fields start as Idle until a coroutine sets them.
     */
    data class UiState(
        val bannerState: BannerState = BannerState.Idle,
        val smartAlerts: SmartAlertsState = SmartAlertsState.Idle
    )

    sealed class SmartAlertsState {
        data class Success(val smartAlerts: List<SmartAlert>): SmartAlertsState()
        data object Idle : SmartAlertsState()
        data object Failed: SmartAlertsState()
        data object Loading : SmartAlertsState()
    }

    sealed class BannerState {
        data object Idle : BannerState()
        data object NoInternetConnection : BannerState()
        data object NoRemoteConnect : BannerState()
        data object RemoteConnectOnline : BannerState()
        data object RemoteConnectOffline : BannerState()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SmartAlertViewModel::class.java.simpleName)
    }
}
