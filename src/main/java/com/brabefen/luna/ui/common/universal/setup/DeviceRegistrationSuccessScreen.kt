/*
 * Shows a one-button confirmation that a device has been registered to a house. It fills the
 * message with the device type and house name, and calls onContinue when the button is pressed.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DeviceRegistrationSuccessScreen(
    deviceType: String = "",
    houseName: String = "",
    testTag: String = "",
    onContinue: () -> Unit,
    onBack: (() -> Unit)? = null
) {
    // A back handler is registered only when onBack is supplied.
    if (onBack != null) {
        BackHandler(onBack = onBack)
    }

    // An empty deviceType or houseName is replaced by the generic all_your_device or
    // all_your_house text, so the message always has both parts filled.
    SingleButtonInformationScreen(
        title = stringResource(R.string.universal_device_registered_title),
        infoMessage = stringResource(
            R.string.universal_device_registered_description,
            deviceType.ifEmpty { stringResource(R.string.all_your_device) },
            houseName.ifEmpty { stringResource(R.string.all_your_house) },
        ),
        primaryButtonText = stringResource(R.string.all_continue),
        onPrimaryClick = onContinue
    )
}
