/*
 * Shows the error screen for a failed hub scan and picks its message from the scan error type. The
 * screen collects the view model's state, and when a successful state carries a WebPageIntent, the
 * intent goes to onActivityIntent. "Get help" calls viewModel.getHelpIntent(). "Try again" calls
 * onGoBack directly. Close asks for confirmation first, and confirming also calls onGoBack.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.ScanErrorType
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel.ViewState
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WindowActuatorHubScanErrorScreen")

@Composable
fun WindowActuatorHubScanErrorScreen(
    viewModel: WindowActuatorSetupHubViewModel = viewModel(),
    navController: NavController = rememberNavController(),
    type: ScanErrorType = ScanErrorType.NO_FOUND,
    onGoBack: () -> Unit = { },
    onActivityIntent: (Intent) -> Unit = {},
) {
    // Controls whether the quit dialog is shown; remember keeps it across recompositions only, so
    // a recreated composition starts with the dialog hidden.
    var isQuit by remember { mutableStateOf(false) }
    BackHandler { }

    val viewState = viewModel.viewState.collectAsState()
    // Keyed on the state value, so the block runs again only when a value unequal to the previous
    // one arrives; emitting an equal value again does nothing.
    LaunchedEffect(viewState.value) {
        when (val state = viewState.value) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> handleViewState(onActivityIntent, viewModel, state.value)
            is ViewModelResult.Failure -> logger.error("view model fail ${state.error}")
        }
    }

    // Kotlin requires this when expression to cover every ScanErrorType, so adding a constant
    // means adding a message here.
    val bodyText =
        when (type) {
            ScanErrorType.NO_FOUND -> stringResource(R.string.wa_hub_no_device_screen_message)
            ScanErrorType.WIFI_DISABLED -> stringResource(R.string.wa_hub_wifi_disabled_screen_message)
        }

    // Both error types share this title; only the body text differs.
    val title = stringResource(R.string.wa_hub_no_device_screen_error)
    val tryAgain = stringResource(R.string.all_try_again)
    val getHelp = stringResource(R.string.all_get_help)

    ErrorScreen(
        title = title,
        message = bodyText,
        showPrimary = true,
        showSecondary = true,
        primaryText = tryAgain,
        secondaryText = getHelp,
        onCloseClick = { isQuit = true },
        onPrimaryClick = onGoBack,
        onSecondaryClick = { viewModel.getHelpIntent() },
        showBack = false,
        showClose = true,
        showTertiary = false
)

    // Drawn on top of the error screen while isQuit holds. Both buttons clear the flag so the
    // dialog closes, and Quit also leaves through onGoBack, the same callback as "Try again".
    if (isQuit) {
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_quit_registration_dialog_title),
            text = stringResource(R.string.universal_quit_registration_dialog_content),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_quit),
            leftButtonAction = { isQuit = false },
            rightButtonAction = {
                isQuit = false
                onGoBack()
            },
        )
    }
}

/**
 * Only WebPageIntent needs handling; every other ViewState is just logged at debug level.
 */
private fun handleViewState(
    onIntent: (Intent) -> Unit,
    viewModel: WindowActuatorSetupHubViewModel,
    state: ViewState,
) {
    when (state) {
        is ViewState.WebPageIntent -> {
            onIntent(state.intent)
            // Runs after onIntent has received the intent, so the reset never comes before
            // delivery.
            viewModel.reset()
        }
        else -> logger.debug("Types that do not need to be processed")
    }
}
