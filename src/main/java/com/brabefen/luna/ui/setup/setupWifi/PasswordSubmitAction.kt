package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState

/**
 * Named function object that submits the password and updates the loading state.
 */
internal class PasswordSubmitAction(
    private val wifiSetupSource: WifiSetupSource,
    private val ssid: String,
    private val manuallyEnteredSsid: Boolean,
    private val loadingState: MutableState<Boolean>,
) : (String) -> Unit {
    /**
     * The spinner goes up before the request, so it shows until ConnectionResultCollector gets a
     * result.
     */
    override fun invoke(password: String) {
        loadingState.value = true
        wifiSetupSource.connectToWifi(ssid = ssid, password = password, manuallyEnteredSsid = manuallyEnteredSsid)
    }
}
