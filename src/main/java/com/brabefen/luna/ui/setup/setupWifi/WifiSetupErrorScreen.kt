/*
 * Turns a WifiSetupError into the text and button wiring of the shared ErrorScreen, so each setup
 * failure shows a fitting message and recovery action. The when block fills local values that
 * start from defaults: a try-again primary button and no secondary button. Most errors keep those
 * defaults or add a get-help secondary button, and UnknownError swaps the primary action for a
 * return to the homepage. The chosen values then go to ErrorScreen along with a fixed title, a
 * close button that quits, and a hidden back button.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Each callback only fires from a button click, and onGetHelpClicked is attached only for the
 * errors whose branch sets a secondary button, so some callers' help handlers are never reachable
 * for errors such as WifiDisabled.
 */
@Composable
fun WifiSetupErrorScreen(
    error: WifiSetupError,
    onQuitClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
    onGetHelpClicked: () -> Unit,
    onBackToHomepageClicked: () -> Unit,
) {
    // Declared without a value so that every branch of the when below must assign both texts; a
    // new error case that forgets one is rejected at compile time.
    val topContentText: String
    val primaryButtonText: String
    // Null means no secondary button, and the secondary click handler, not the text, decides
    // whether the button is shown, so both must be set together in a branch.
    var secondaryButtonText: String? = null
    var secondaryButtonOnClick: (() -> Unit)? = null
    // Try again is the default primary action for every case, and only UnknownError replaces it.
    var primaryButtonOnClick: () -> Unit = onTryAgainClicked
    when (error) {
        WifiSetupError.LocationDisabled -> {
            topContentText = stringResource(R.string.location_disabled)
            primaryButtonText = stringResource(R.string.all_try_again)
        }
        WifiSetupError.WifiDisabled -> {
            topContentText = stringResource(R.string.wifi_disabled)
            primaryButtonText = stringResource(R.string.all_try_again)
        }
        WifiSetupError.SsidNotFound -> {
            topContentText = stringResource(R.string.universal_setup_wifi_failure_ssid_not_found)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.IncorrectCredentials -> {
            topContentText = stringResource(R.string.universal_setup_wifi_failure_ssid_not_found)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.Wifi5GHzNotSupported -> {
            topContentText = stringResource(R.string.universal_setup_wifi_failure_5g_not_supported)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.ReachMaximumConnection -> {
            topContentText = stringResource(R.string.max_bridge_message_v2)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.CannotConnectToExistingBridge -> {
            topContentText = stringResource(R.string.bridge_setup_register_error_message_v2)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.BridgeOverrideSetup -> {
            topContentText = stringResource(R.string.bridge_override_setup_info)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.BridgeAlreadySetup -> {
            topContentText = stringResource(R.string.bridge_already_setup)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.NoBluetoothConnection -> {
            topContentText =
                stringResource(R.string.universal_setup_bluetooth_failure_other_error_v2)
            primaryButtonText = stringResource(R.string.all_try_again)
        }
        WifiSetupError.SendCredentialsFailed -> {
            topContentText = stringResource(R.string.universal_setup_wifi_failure_other_error)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        is WifiSetupError.DeviceUnableToComeOnline -> {
            // With no bridge type the generic not-found text is shown; otherwise
            // BridgeType.isCoronado picks one of two bridge-specific texts, for example true
            // yields the coronado variant and false the venus cancri variant.
            topContentText = when (error.bridgeType) {
                null -> stringResource(R.string.universal_setup_wifi_failure_ssid_not_found)
                else -> {
                    when (BridgeType.isCoronado(error.bridgeType)) {
                        true -> stringResource(R.string.universal_setup_wifi_failure_ssid_not_found_coronado)
                        false -> stringResource(R.string.universal_setup_wifi_failure_ssid_not_found_venus_cancri)
                    }
                }
            }
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        WifiSetupError.TestSignalFailed -> {
            topContentText = stringResource(R.string.network_error_dialog_content)
            primaryButtonText = stringResource(R.string.all_try_again)
        }
        WifiSetupError.NetworkError -> {
            topContentText = stringResource(R.string.network_error_dialog_content_v3)
            primaryButtonText = stringResource(R.string.all_try_again)
        }
        WifiSetupError.ServerError -> {
            topContentText = stringResource(R.string.server_error_content)
            primaryButtonText = stringResource(R.string.all_try_again)
            secondaryButtonText = stringResource(R.string.all_get_help)
            secondaryButtonOnClick = onGetHelpClicked
        }
        // The one branch where retrying is not offered: the primary button sends the user back to
        // the homepage and no help button appears.
        WifiSetupError.UnknownError -> {
            topContentText = stringResource(R.string.all_unknown_error)
            primaryButtonText = stringResource(R.string.all_back_to_homepage)
            primaryButtonOnClick = onBackToHomepageClicked
        }
    }

    // Registered as not enabled, so system back presses are not intercepted here
    BackHandler(false) { }

    // When no secondary button was chosen, the empty text and no-op click are placeholders that
    // stay hidden because showSecondary is false, so ErrorScreen always receives non-null values.
    ErrorScreen(
        title = stringResource(R.string.all_error),
        message = topContentText,
        showClose = true,
        showBack = false,
        showTertiary = false,
        primaryText = primaryButtonText,
        secondaryText = secondaryButtonText ?: "",
        onCloseClick = onQuitClicked,
        onPrimaryClick = primaryButtonOnClick,
        showSecondary = secondaryButtonOnClick != null,
        onSecondaryClick = secondaryButtonOnClick ?: {}
    )
}

/**
 * Renders the UnknownError case with no-op callbacks, which shows the back-to-homepage primary
 * button and no secondary button.
 */
@Composable
@Preview
private fun DefaultPreview() {
    WifiSetupErrorScreen(
        error = WifiSetupError.UnknownError,
        onQuitClicked = { },
        onTryAgainClicked = { },
        onGetHelpClicked = { },
        onBackToHomepageClicked = { }
    )
}
