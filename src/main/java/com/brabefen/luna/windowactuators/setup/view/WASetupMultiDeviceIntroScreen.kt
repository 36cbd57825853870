/*
 * Shows the first step of the multi-device window actuator setup as a two-button information
 * screen and reacts to the view model's state flow. Continue navigates to the device check route.
 * Get help asks the view model for a help intent, and a WebPageIntent state is handed to onIntent
 * before the model is reset. A tertiary action opens a quit confirmation that can end the
 * activity.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val LOG: Logger = LoggerFactory.getLogger("WASetupMultiDeviceIntroScreen")

internal val introWidth = 240.dp

/**
 * The intro screen of the multi-device window actuator setup.
 */
@Composable
internal fun WASetupMultiDeviceIntroScreen(
    activityViewModel: WindowActuatorSetupMultiDeviceViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit,
    onIntent: ((Intent) -> Unit) = {}
) {
    // Kept across recompositions with remember; the tertiary click sets it, and both dialog
    // buttons clear it.
    var showQuitAlertDialog by remember { mutableStateOf(false) }
    val viewState by activityViewModel.viewState.collectAsState()

    // Keyed on the collected state, so the effect runs again only when a state unequal to the
    // previous one arrives. Success values go to handleViewState, while failures and processing
    // are only logged.
    LaunchedEffect(viewState) {
        when (val result = viewState) {
            is ViewModelResult.Success -> handleViewState(onIntent, activityViewModel, result.value)
            is ViewModelResult.Failure -> LOG.error("view model fail ${result.error}")
            is ViewModelResult.Processing -> LOG.debug("Processing")
        }
    }

    // The supplied action only logs, so leaving the setup goes through the quit dialog instead.
    BackHandler { LOG.debug("back handler at WASetupMultiDeviceIntroScreen") }

    // The icon slot is empty. Get help only calls the view model, and any resulting intent comes
    // back through viewState.
    DoubleButtonInformationScreen(
        title = stringResource(id = R.string.wa_hub_setup_multi_device_intro_title),
        infoMessage = stringResource(id = R.string.wa_hub_setup_multi_device_intro_hint),
        primaryButtonText = stringResource(id = R.string.all_continue),
        secondaryButtonText = stringResource(id = R.string.all_get_help),
        onPrimaryClick = { controller.navigate("MULTI_DEVICE_DEVICE_CHECK") },
        onSecondaryClick = { activityViewModel.getHelpIntent() },
        icon = {},
        onTertiaryClick = { showQuitAlertDialog = true },
        showSecondaryButton = true,
    )

    // Quitting hides the dialog first, then calls onFinishActivity.
    if (showQuitAlertDialog) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { showQuitAlertDialog = false },
            onQuit = {
                showQuitAlertDialog = false; onFinishActivity()
            }
        )
    }
}

/**
 * Acts only on WebPageIntent and logs every other state. The intent is forwarded to onIntent
 * before reset() is called on the model.
 */
private fun handleViewState(
    onIntent: ((Intent) -> Unit),
    model: WindowActuatorSetupMultiDeviceViewModel,
    state: WindowActuatorSetupMultiDeviceViewModel.ViewState
) {
    when (state) {
        is WindowActuatorSetupMultiDeviceViewModel.ViewState.WebPageIntent -> {
            onIntent(state.intent)
            model.reset()
        }

        else -> LOG.debug("Types that do not need to be processed")
    }
}

@Preview
@Composable
fun WASetupMultiDeviceIntroScreenPreview() {
    // Takes the view model from the current ViewModelStoreOwner and fails with this message if
    // none is provided. onIntent keeps its no-op default.
    val model =
        viewModel<WindowActuatorSetupMultiDeviceViewModel>(
            viewModelStoreOwner = checkNotNull(
                LocalViewModelStoreOwner.current
            ) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        )

    WASetupMultiDeviceIntroScreen(
        model,
        rememberNavController(),
        onFinishActivity = {},
    )
}
