package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.doNothing0

/**
 * A composable screen to present messages that can occur due to user entry.
 *
 * @param modifier Optional [Modifier]
 * @param onTryAgainClicked Optional callback for the try again action
 * @param onUseProductSelectorClicked Callback for the use product selector action
 * @param onHelpClicked Callback for the help action
 * @param onDismissClicked Optional callback for the dismiss action
 * @param showSecondaryButton If the screen should show a secondary button. Defaults to true
 */
@Composable
fun ErrorValidatingSerialNumberScreen(
    modifier: Modifier = Modifier,
    onTryAgainClicked: (() -> Unit)? = {},
    onUseProductSelectorClicked: () -> Unit,
    onHelpClicked: () -> Unit,
    onDismissClicked: (() -> Unit)? = {},
    showSecondaryButton: Boolean = true
) {
    // The handler body is empty, so a back press runs no callback here; the user leaves this
    // screen only through its buttons or onClose.
    BackHandler {
    }
    // Help is reached through the tertiary button, which is always shown, while showHelpButton
    // stays false. Only the secondary product selector button depends on showSecondaryButton.
    ErrorScreen(
        modifier = modifier,
        title = stringResource(id = R.string.add_comment_alert_no_text_title),
        message = stringResource(id = R.string.device_setup_validating_serial_number_error_message),
        showTertiary = true,
        showSecondary = showSecondaryButton,
        primaryText = stringResource(id = R.string.all_try_again),
        secondaryText = stringResource(id = R.string.device_setup_validating_serial_number_error_action_product_selector),
        tertiaryText = stringResource(id = R.string.device_setup_validating_serial_number_error_action_help),
        onPrimaryClick = onTryAgainClicked,
        onSecondaryClick = onUseProductSelectorClicked,
        onTertiaryClick = onHelpClicked,
        showBack = false,
        showClose = true,
        onCloseClick = onDismissClicked
    )
}

/**
 * Screen to display when we do not have BLE
 *
 * @param modifier Optional [Modifier]
 * @param onTryAgainClicked Optional callback for the try again action
 * @param onDismissClicked Optional callback for the dismiss action
 * @param onBackClicked Optional callback for the back action
 */
@Composable
fun ErrorValidatingSerialNumberScreenNoBle(
    modifier: Modifier = Modifier,
    onTryAgainClicked: (() -> Unit)? = doNothing0,
    onDismissClicked: (() -> Unit)? = doNothing0,
    onBackClicked: (() -> Unit)? = onDismissClicked,
) {
    // Only the primary try again button is shown. Its label comes from R.string.try_again, not the
    // all_try_again used by the serial number error screen.
    ErrorScreen(
        modifier = modifier,
        title = stringResource(id = R.string.add_comment_alert_no_text_title),
        message = stringResource(id = R.string.universal_setup_bluetooth_failure_other_error_v2),
        showTertiary = false,
        showSecondary = false,
        primaryText = stringResource(id = R.string.try_again),
        onPrimaryClick = onTryAgainClicked,
        showBack = false,
        showClose = true,
        onCloseClick = onDismissClicked,
    )

    // onBackClicked defaults to onDismissClicked, so back and close run the same action unless a
    // caller passes a separate back callback.
    BackHandler(onBack = onBackClicked ?: {})
}

/**
 * Screen to display when we have not network
 *
 * @param modifier Optional [Modifier]
 * @param onTryAgainClicked Optional callback for the try again action
 * @param onDismissClicked Optional callback for the dismiss action
 * @param onBackClicked Optional callback for the back action
 */
@Composable
fun ErrorValidatingSerialNumberScreenNoNetwork(
    modifier: Modifier = Modifier,
    onTryAgainClicked: (() -> Unit)? = doNothing0,
    onDismissClicked: (() -> Unit)? = doNothing0,
    onBackClicked: (() -> Unit)? = onDismissClicked,
) {
    // This matches the no-BLE screen except for the network subtitle, so the two screens behave
    // the same.
    ErrorScreen(
        modifier = modifier,
        title = stringResource(id = R.string.add_comment_alert_no_text_title),
        message = stringResource(id = R.string.network_error_dialog_content_v3),
        showTertiary = false,
        showSecondary = false,
        primaryText = stringResource(id = R.string.try_again),
        onPrimaryClick = onTryAgainClicked,
        showBack = false,
        showClose = true,
        onCloseClick = onDismissClicked,
    )

    // onBackClicked defaults to onDismissClicked, so back and close share one action unless the
    // caller splits them.
    BackHandler(onBack = onBackClicked ?: {})
}

/**
 * Presents a prompt to the user alerting them that a device has been found that is already assigned
 * to themselves. Offers the user the opportunity to view the device.
 *
 * @param modifier Optional [Modifier]
 * @param comment An optional comment to display to the user
 * @param serialNumber The serial number of the device
 * @param onViewDevice Callback to perform the action
 * @param onNavigateBack Callback for the back action
 */
@Composable
fun ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen(
    modifier: Modifier = Modifier,
    comment: String? = null,
    serialNumber: String,
    onViewDevice: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // The serial number is passed as the format argument of the subtitle string, so that resource
    // must accept one argument.
    DynamicButtonInformationScreen(
        modifier = modifier,
        title = stringResource(id = R.string.all_device_found),
        infoMessage = stringResource(id = R.string.pandora_pandora_device_found_registered_to_current_user_description_part1, serialNumber),
        showPrimaryButton = true,
        primaryButtonText = stringResource(id = R.string.pandora_pandora_device_found_registered_to_current_user_primary_button),
        subInfoMessage = comment,
        onPrimaryClick = onViewDevice
    )

    // Back goes to onNavigateBack, kept apart from onViewDevice so leaving never opens the device.
    BackHandler {
        onNavigateBack()
    }
}

/**
 * Presents a prompt to the user alerting them that a device has been found that is already assigned
 * to another user.
 *
 * @param modifier Optional [Modifier]
 * @param comment An optional comment to display to the user
 * @param serialNumber The serial number of the device
 * @param onContinue Action to perform
 */
@Composable
fun ErrorValidatingSerialNumberAlreadyRegisteredToSomeoneElseScreen(
    modifier: Modifier = Modifier,
    comment: String? = null,
    serialNumber: String,
    onContinue: () -> Unit
) {
    // The button label reuses the current-user resource, and onContinue is the only exit wired
    // here. Unlike the self-registered screen, no back handler is registered.
    DynamicButtonInformationScreen(
        modifier = modifier,
        title = stringResource(id = R.string.all_device_found),
        infoMessage = stringResource(id = R.string.pandora_pandora_device_found_registered_to_another_user_description_part1,
            serialNumber),
        showPrimaryButton = true,
        primaryButtonText = stringResource(id = R.string.pandora_pandora_device_found_registered_to_current_user_primary_button),
        subInfoMessage = comment,
        onPrimaryClick = onContinue
    )
}
