/*
 * Carries one scanned network's name, signal level and security details for display.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

data class WifiScanResult (
    val ssidName: String,
    val signal: SIGNAL,
    val isOpenNetwork: Boolean,
    val networkSecurityType: String
)
