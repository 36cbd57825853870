/*
 * Describes the closed set of failures that Wi-Fi setup can end in, as a sealed hierarchy whose
 * cases are serializable. The companion function turns a provisioning error code into one of these
 * cases, so callers can handle both kinds of failure as a single type.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode
import kotlinx.serialization.Serializable

/**
 * For kotlinx serialization of a sealed class, each subclass must also be marked serializable,
 * which is why every case below carries the annotation.
 */
@Serializable
sealed class WifiSetupError {

    /**
     * A data object prints its name from toString and compares equal to itself, so cases can be
     * matched directly in when branches.
     */
    @Serializable
    data object UnknownError : WifiSetupError()

    @Serializable
    data object ServerError : WifiSetupError()

    @Serializable
    data object NoBluetoothConnection : WifiSetupError()

    @Serializable
    data object NetworkError : WifiSetupError()

    @Serializable
    data object WifiDisabled : WifiSetupError()

    @Serializable
    data object LocationDisabled : WifiSetupError()

    @Serializable
    data object CannotConnectToExistingBridge : WifiSetupError()

    @Serializable
    data object SsidNotFound : WifiSetupError()

    @Serializable
    data object Wifi5GHzNotSupported : WifiSetupError()

    /**
     * This is the only case that carries data, and its bridge type may be null.
     */
    @Serializable
    data class DeviceUnableToComeOnline(val bridgeType: BridgeType?) : WifiSetupError()

    @Serializable
    data object IncorrectCredentials : WifiSetupError()

    @Serializable
    data object SendCredentialsFailed : WifiSetupError()

    @Serializable
    data object ReachMaximumConnection : WifiSetupError()

    @Serializable
    data object BridgeOverrideSetup : WifiSetupError()

    @Serializable
    data object BridgeAlreadySetup : WifiSetupError()

    @Serializable
    data object TestSignalFailed : WifiSetupError()

    companion object {
        // Unmapped or missing codes fall back to SendCredentialsFailed.
        fun from(error: ConnectionProvisioningErrorCode?): WifiSetupError {
            // Only four codes have their own case; for example, TEST_SIGNAL_NO_NETWORK becomes
            // TestSignalFailed.
            return when (error) {
                ConnectionProvisioningErrorCode.INCORRECT_CREDENTIALS -> IncorrectCredentials
                ConnectionProvisioningErrorCode.BRIDGE_OVERRIDE_SETUP -> BridgeOverrideSetup
                ConnectionProvisioningErrorCode.BRIDGE_ALREADY_SETUP -> BridgeAlreadySetup
                ConnectionProvisioningErrorCode.TEST_SIGNAL_NO_NETWORK -> TestSignalFailed
                else -> SendCredentialsFailed
            }
        }
    }
}
