/*
 * Shows the "add a hub" information screen in window actuator setup, with a hub image supplied by
 * the shared setup view model. On first composition it asks the view model for the hub
 * registration resource, then watches the view model's state and copies the image URL from a
 * HubImageUrl success into local state that feeds the screen. The close icon opens a quit
 * confirmation dialog whose quit action finishes the activity, while the primary button hands off
 * to the hub setup flow.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupGuideHubSetupScreen")

@Composable
fun WASetupGuideHubSetupScreen(
    activityViewModel: WindowActuatorSetupMultiDeviceViewModel,
    controller: NavController? = rememberNavController(),
    onGotoSetupHubFlow: () -> Unit,
    onFinishActivity: () -> Unit,
) {
    val viewState = activityViewModel.viewState.collectAsState()
    // Set by the close icon and cleared by either dialog action, so the dialog shows only while a
    // quit decision is pending.
    val showQuitDialogShown = remember { mutableStateOf(false) }
    // Kept in remember so the last received URL survives recomposition and later states that carry
    // no image leave it unchanged.
    val hubImageUrl = remember { mutableStateOf("") }

    // Keyed on Unit, so the request runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.getRegistrationResourceForHub()
    }

    // The lambda given to the back handler only logs.
    BackHandler {
        logger.debug("back handler at WASetupGuideHubSetupScreen")
    }

    // Keyed on the collected value, so the block restarts whenever the view model emits a
    // different result; only a HubImageUrl success changes what is drawn.
    LaunchedEffect(viewState.value) {
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> {
                when (val state = result.value) {
                    is WindowActuatorSetupMultiDeviceViewModel.ViewState.HubImageUrl -> {
                        hubImageUrl.value = state.productImage
                    }
                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> logger.error("view model fail ${result.error}")
            else -> {}
        }
    }

    SingleButtonInformationScreen(
        title = stringResource(id = R.string.wa_hub_setup_add_hub_title),
        infoMessage = stringResource(id = R.string.wa_hub_setup_add_hub_content),
        primaryButtonText = stringResource(id = R.string.wa_hub_setup_add_hub_add_a_hub),
        showCloseIcon = true,
        onCloseClick= { showQuitDialogShown.value = true },
        onPrimaryClick = onGotoSetupHubFlow,
        productImageUrl = hubImageUrl.value,
        productImageContentScale = ContentScale.FillWidth,
    )

    if (showQuitDialogShown.value) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { showQuitDialogShown.value = false },
            onQuit = {
                showQuitDialogShown.value = false
                onFinishActivity()
            }
        )
    }
}

@Preview
@Composable
fun WASetupGuideHubSetupScreenPreview() {
    WASetupGuideHubSetupScreen(
        activityViewModel = viewModel(),
        controller = rememberNavController(),
        onGotoSetupHubFlow = {  },
        onFinishActivity = {  },
    )
}
