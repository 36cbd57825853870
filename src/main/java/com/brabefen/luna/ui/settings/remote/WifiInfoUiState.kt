package com.brabefen.luna.ui.settings.remote

/**
 * UI state of the WiFi signal info screen.
 */
sealed interface WifiInfoUiState {
    /**
     * Both fields are nullable, so Normal may lack an SSID or a signal value.
     */
    data class Normal(
        val ssid: String?,
        val signalStrength: Int?,
    ) : WifiInfoUiState

    data object Loading : WifiInfoUiState
    data object LoadFailed : WifiInfoUiState
}
