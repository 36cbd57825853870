/*
 * Keeps the bridge scanning screen state in one MutableStateFlow and exposes it read-only through
 * viewState. Each public method changes a single field through update and copy, so the other
 * fields keep their values. Failures set error and resetError clears it. initSetupResource sets
 * the image, and toggleShowQuitPopup sets the dialog flag.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning

import androidx.lifecycle.ViewModel
import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupScanDevicesViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class BridgeScanningViewModel @Inject constructor()  : ViewModel()  {
    private val mutableViewState: MutableStateFlow<BridgeScanningUiState> =
        MutableStateFlow(BridgeScanningUiState())

    private val viewStateFlow: StateFlow<BridgeScanningUiState> = mutableViewState.asStateFlow()
    val viewState: StateFlow<BridgeScanningUiState>
        get() = viewStateFlow

    /**
     * Maps a failed scan state from the scan-devices view model to an error. A Wi-Fi scan failure
     * and both not-found states become NoDeviceFound, and any unlisted state falls through to
     * Unknown, so error is never null afterwards.
     */
    fun handleScanningFailed(viewState: BridgeSetupScanDevicesViewModel.ViewState) {
        val error = when (viewState) {
            is BridgeSetupScanDevicesViewModel.ViewState.ScanMultipleBridge -> BridgeScanningError.MultiDeviceFound
            is BridgeSetupScanDevicesViewModel.ViewState.WifiScanFailed,
            is BridgeSetupScanDevicesViewModel.ViewState.ScanNotFoundMultiDeviceBridge,
            is BridgeSetupScanDevicesViewModel.ViewState.ScanNotFoundBridge -> BridgeScanningError.NoDeviceFound
            is BridgeSetupScanDevicesViewModel.ViewState.WifiDisabled -> BridgeScanningError.NoWifiConnection
            is BridgeSetupScanDevicesViewModel.ViewState.WifiOtherFailed,
            is BridgeSetupScanDevicesViewModel.ViewState.ScanOtherFailed -> BridgeScanningError.Unknown

            else -> BridgeScanningError.Unknown
        }

        mutableViewState.update { currentState -> currentState.copy(error = error) }
    }

    fun initSetupResource(bridgeType: BridgeType?) {
        // The checks run in order and the first match wins; a null or unmatched type yields null,
        // which overwrites any image set before.
        val imageRes = when {
            BridgeType.isCoronado(bridgeType) -> R.drawable.coronado_scanning
            BridgeType.isVenus(bridgeType) -> R.drawable.venus_scanning
            BridgeType.isCancri(bridgeType) -> R.drawable.cancri_scanning
            else -> null
        }

        mutableViewState.update { currentState -> currentState.copy(imageRes = imageRes) }
    }

    fun resetError() {
        mutableViewState.update { currentState -> currentState.copy(error = null) }
    }

    fun toggleShowQuitPopup(isShow: Boolean) {
        mutableViewState.update { currentState -> currentState.copy(showQuitConfirmationDialog = isShow) }
    }
}
