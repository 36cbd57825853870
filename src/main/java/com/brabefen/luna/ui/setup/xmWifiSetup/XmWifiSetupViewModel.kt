/*
 * Holds the observable screen state for configuring a lock's Wi-Fi (SSID and password), created
 * per lock from a serial number and lock id passed at construction, while Hilt injects the IO
 * dispatcher, repositories and data stream. State sits in a private mutable flow and is published
 * as a read-only StateFlow, so screens observe it but cannot write it.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.lifecycle.ViewModel
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.LockRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Both assisted parameters are Strings, so the "lockSerialNumber" and "lockId" labels are what let
 * Dagger tell them apart, and they must match the labels in XmWifiSetupViewModelFactory.
 */
@HiltViewModel(assistedFactory = XmWifiSetupViewModelFactory::class)
class XmWifiSetupViewModel @AssistedInject constructor(
    @Assisted("lockSerialNumber") private val lockSerialNumber: String,
    @Assisted("lockId") private val lockId: String,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val xmWifiSetupRepository: XmWifiSetupRepository,
    private val lockRepository: LockRepository,
    private val dataStream: RxDataStreamMediator,

    ): ViewModel() {
    private var mutableWifiConfigureUiState = MutableStateFlow(WifiConfigureUiState())
    /**
     * asStateFlow gives a read-only view of the same flow, so only this class can change the
     * state.
     */
    val wifiConfigureUiState: StateFlow<WifiConfigureUiState> = mutableWifiConfigureUiState.asStateFlow()

    data class WifiConfigureUiState(
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val xmWifiList: List<String> = emptyList(),
        val isXmBleError: Boolean = false,
        val lockIsNull: Boolean = false,
        val xmEmptyWifiList: Boolean = false,
        val networkError: Boolean = false,
        val wifiKeyIsUsed: Boolean = false,
        var configXmWifiErrorType: ConfigXmWifiErrorType? = null,
        val configureWifiSuccess: Boolean = false,
    )

    fun initXMConfigure() {}

    fun cancelWifiConfigure() {}

    fun updateRefreshing(refreshing: Boolean) {
    }

    fun refreshWifiList() {}

    fun cancelRefreshWifiList(){}

    fun configXmWifiSetup(
        ssid: String,
        password: String,
    ) {}
}
