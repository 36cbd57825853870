/*
 * Shows an error screen for multi-device window actuator setup when no device is available. Its
 * primary button opens a quit-registration confirmation dialog. A remembered boolean links the
 * two: the button sets it, the dialog's cancel clears it, and its quit clears it and then calls
 * the caller's onFinishActivity callback.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupMultiDeviceNoDeviceScreen")

@Composable
fun WASetupMultiDeviceNoDeviceScreen(
    model: WindowActuatorSetupMultiDeviceViewModel = viewModel(),
    navController: NavController = rememberNavController(),
    onFinishActivity: () -> Unit
) {
    val state = model.viewState.collectAsState()

    // remember keeps the dialog flag across recompositions, and it starts false so the screen
    // first appears without the dialog.
    var showDialog by remember { mutableStateOf(false) }

    // The handler's block only writes a debug log and calls no navigation or finish callback.
    BackHandler {
        logger.debug("back handler at WASetupMultiDeviceNoDeviceScreen")
    }

    //hub button configured no device screen
    ErrorScreen(
        title = stringResource(R.string.wa_hub_no_device_screen_error),
        message = stringResource(R.string.wa_hub_no_device_screen_message),
        showPrimary = true,
        showSecondary = false,
        isVisible = false,
        primaryText = stringResource(R.string.all_try_again),
        onPrimaryClick = { showDialog = true },
        onSecondaryClick = {
            navController.popBackStack("MULTI_DEVICE_INTRO", inclusive = false)
        },
        showBack = false,
        showClose = false,
        showTertiary = false
)

    // onQuit clears the flag before calling onFinishActivity, so the dialog closes even if the
    // activity does not finish at once.
    if (showDialog) {
        QuitConfirmationAlertDialog.Compose(type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { showDialog = false },
            onQuit = {
                showDialog = false
                onFinishActivity()
            }
        )
    }
}

@Preview
@Composable
fun WASetupMultiDeviceNoDeviceScreenPreview() {
    // The preview passes a no-op finish callback, so choosing quit in it only hides the dialog.
    WASetupMultiDeviceNoDeviceScreen(
        model = viewModel(),
        navController = rememberNavController(),
        onFinishActivity = {})
}
