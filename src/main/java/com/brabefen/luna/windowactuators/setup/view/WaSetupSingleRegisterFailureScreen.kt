/*
 * Shows the registration-failure error screen in the window actuator single-device setup. On entry
 * it turns device search off once, then watches the view model's state and passes any web page
 * intent to the caller. The close button does not finish directly; it opens a quit confirmation
 * dialog that decides whether the activity ends.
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
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaSetupSingleRegisterFailureScreen")

@Composable
fun WaSetupSingleRegisterFailureScreen(
    activityViewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController? = rememberNavController(),
    onTryAgain: () -> Unit,
    onFinishActivity: () -> Unit,
    onIntent: (Intent) -> Unit = {}
) {
    // Kept with remember so the dialog's visibility survives recomposition; the close button sets
    // it to true and both dialog callbacks set it back to false.
    var quitDialogVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the screen enters composition rather than on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        activityViewModel.sendSearchOff()
    }
    val state = activityViewModel.viewState.collectAsState()

    // Keyed on the state value, so a new value cancels the running effect and starts a fresh one.
    LaunchedEffect(state.value) {
        val viewState = state.value
        when (viewState) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> Unit.also {
                // Only Success values reach handleViewState; Processing and Failure are just
                // logged.
                handleViewState(
                    onIntent,
                    activityViewModel,
                    viewState.value
                )
            }
            is ViewModelResult.Failure -> logger.error("view model fail ${viewState.error}")
        }
    }

    // Try again goes to the caller's onTryAgain, and get help asks the view model for its help
    // intent.
    ErrorScreen(
        title = stringResource(id = R.string.general_error_title),
        message = stringResource(R.string.universal_registration_failure_description),
        showClose = true,
        showBack = false,
        showPrimary = true,
        primaryText = stringResource(R.string.try_again),
        secondaryText = stringResource(R.string.get_help),
        showSecondary = true,
        onCloseClick = { quitDialogVisible = true },
        onPrimaryClick = onTryAgain,
        onSecondaryClick = { activityViewModel.getHelpIntent() },
        showTertiary = false
)

    if (quitDialogVisible) {
        // The first callback only dismisses the dialog; the second hides it and then finishes
        // through onFinishActivity.
        QuitConfirmationAlertDialog.Compose(
            QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            { quitDialogVisible = false },
            {
                quitDialogVisible = false
                onFinishActivity()
            }
        )
    }
}

private fun handleViewState(
    onIntent: (Intent) -> Unit,
    model: WindowActuatorSetupSingleDeviceViewModel,
    state: WindowActuatorSetupSingleDeviceViewModel.ViewState
) {
    // A WebPageIntent is handed to the caller before reset() is called on the model; every other
    // view state is only logged.
    when (state) {
        is WindowActuatorSetupSingleDeviceViewModel.ViewState.WebPageIntent -> {
            onIntent(state.intent)
            model.reset()
        }
        else -> logger.debug("Types that do not need to be processed")
    }
}
