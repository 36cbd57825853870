package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun PairingDeviceWithHubScreen(
    deviceName: String?,
    onQuit: () -> Unit,
    isTakingLonger: Boolean,
) {
    // Plain remember keeps this flag across recompositions but not configuration changes, so an
    // open quit dialog closes on rotation.
    var showQuitDialog by remember { mutableStateOf(false) }

    if (showQuitDialog) {
        // The back arrow only opens this dialog. onQuit runs only on continue, while skip just
        // dismisses it and pairing stays on screen.
        QuitDeviceSetUpConfirmationDialog(
            onSkip = {
                showQuitDialog = false
            },
            onContinue = {
                showQuitDialog = false
                onQuit()
            }
        )
    }

    val title = stringResource(id = R.string.establishing_connection_to_hub_title)
    val description = if (isTakingLonger) {
        stringResource(id = R.string.pairing_device_is_taking_longer)
    } else {
        stringResource(id = R.string.establishing_connection_to_hub_description)
    }
    // A hint is only passed once pairing is taking longer; otherwise it is null.
    val hint: String? = if (isTakingLonger) stringResource(id = R.string.pairing_alarm_device_hint) else null

    ProgressScreen(
        title = title,
        description = description,
        showBackArrow = true,
        onBackArrowAction = { showQuitDialog = true },
        imageResPath = deviceName,
        hintTitle = hint,
    )
}

@Composable
@Preview
fun PairingDeviceWithHubScreenPreview() {
    PairingDeviceWithHubScreen("", {}, false)
}

@Composable
@Preview
fun PairingDeviceShowPairingHintPreview() {
    PairingDeviceWithHubScreen("", {}, true)
}
