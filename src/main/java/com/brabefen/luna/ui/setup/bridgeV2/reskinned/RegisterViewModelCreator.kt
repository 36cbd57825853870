package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import androidx.compose.runtime.State
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterViewModelFactory

// Creates the register view model inside `BridgeSetupNavHost`. Primary
// constructor receives the `state` reference the lambda body closed over;
// the bridgeSetupType is composed from that state.
class RegisterViewModelCreator(
    private val state: State<BridgeSetupReskinnedUiState>,
) : (BridgeSetupRegisterViewModelFactory) -> BridgeSetupRegisterViewModel {
    override operator fun invoke(
        factory: BridgeSetupRegisterViewModelFactory,
    ): BridgeSetupRegisterViewModel {
        // State is read each time invoke runs, so the model is built from the latest values. A
        // null ssid or bssid becomes an empty string. bridgeId is always null here.
        val bridgeSetupType = BridgeSetupType.SetupNewBridge(
            serialNumber = RegisterRouteContent.uiStateFrom(state).serialNumber,
            lockId = RegisterRouteContent.uiStateFrom(state).lockId,
            bridgeId = null,
            ssid = RegisterRouteContent.uiStateFrom(state).ssid ?: "",
            bssid = RegisterRouteContent.uiStateFrom(state).bssid ?: "",
            universalDeviceID = RegisterRouteContent.uiStateFrom(state).universalDeviceId,
        )
        // Whether this instance is reused or recreated depends on the caller that supplies the
        // factory.
        return factory.create(bridgeSetupType = bridgeSetupType)
    }
}
