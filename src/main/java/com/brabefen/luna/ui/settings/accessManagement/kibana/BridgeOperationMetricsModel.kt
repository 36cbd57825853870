/*
 * Holds one bridge operation's outcome for BridgeOperationMetrics; its four nullable Strings are
 * left out of the JSON when null.
 */
package com.brabefen.luna.ui.settings.accessManagement.kibana

data class BridgeOperationMetricsModel(
    val deviceType: String,
    val deviceSerial: String,
    val credentialType: String?,
    val credentialStartingState: String?,
    val credentialAimState: String?,
    val userRole: String?,
    val success: Boolean,
    val enableCheckForBridgeIsOnline: Boolean,
    val isHyperBridgeEnabled: Boolean,
    val isBridgeMode: Boolean
)
