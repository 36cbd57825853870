/*
 * Shows the hub setup guide step of single-device window actuator setup. On first composition it
 * asks the view model for the hub registration resource. When the collected view state becomes a
 * Success holding HubImageUrl, the URL is copied into local state, which feeds the product image
 * of the shared information screen. The primary button hands control to the hub setup flow through
 * a callback. The back icon opens a quit confirmation dialog whose quit action calls
 * onFinishActivity, while Processing and Failure states are only logged.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel

import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("WaSetupSingleGuideHubSetupScreen")
@Composable
fun WaSetupSingleGuideHubSetupScreen(
    activityViewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController? = rememberNavController(),
    onGotoSetupHubFlow: () -> Unit,
    onFinishActivity: () -> Unit) {

    val state by activityViewModel.viewState.collectAsState()
    // Starts empty, so the screen first renders with an empty image URL until the view model emits
    // HubImageUrl.
    var imageUrl by remember { mutableStateOf("") }
    var isQuitDialogVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, so the request runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        //get the url for the wa hub product image
        activityViewModel.getRegistrationResourceForHub()
    }

    // Created with enabled = false, so system back is not intercepted here and this log line does
    // not run; only the back icon opens the quit dialog.
    BackHandler(false) {
        logger.debug("back handler at WaSetupSingleGuideHubSetupScreen")
    }

    // Restarts each time the collected state changes, so every new emission is handled once.
    LaunchedEffect(state) {
        when (val resource = state) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }

            is ViewModelResult.Success -> {
                // Passing a setter lambda lets handleViewState update the remembered imageUrl
                // without touching Compose state itself.
                handleViewState(
                    imageUrl = { imageUrl = it },
                    viewState = resource.value
                )
            }

            is ViewModelResult.Failure -> {
                logger.error("view model fail ${resource.error}")
            }
        }
    }

    SingleButtonInformationScreen(
        title = stringResource(id = R.string.wa_hub_setup_add_hub_title),
        infoMessage = stringResource(id = R.string.wa_hub_setup_add_hub_content),
        showBackIcon = true,
        primaryButtonText = stringResource(id = R.string.wa_hub_setup_add_hub_add_a_hub),
        onBackClick = { isQuitDialogVisible = true },
        onPrimaryClick = onGotoSetupHubFlow,
        productImageUrl = imageUrl,
        productImageContentScale = ContentScale.FillWidth
    )

    // The dialog stays shown until Cancel or Quit clears the flag; Quit clears it before finishing
    // the activity.
    if (isQuitDialogVisible) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { isQuitDialogVisible = false },
            onQuit = {
                isQuitDialogVisible = false
                onFinishActivity()
            })
    }
}

/**
 * Only HubImageUrl changes the image URL; every other ViewState carried by a Success is logged and
 * dropped.
 */
private fun handleViewState(imageUrl: (String) -> Unit, viewState: WindowActuatorSetupSingleDeviceViewModel.ViewState) {
    when (viewState) {
        is WindowActuatorSetupSingleDeviceViewModel.ViewState.HubImageUrl -> {
            imageUrl(viewState.productImage)
        }
        else -> {
            logger.debug("Types that do not need to be processed")
        }
    }
}

@Preview
@Composable
fun WaSetupSingleGuideHubSetupScreenPreview()
{
    val mockViewModel : WindowActuatorSetupSingleDeviceViewModel = viewModel()

    // No-op callbacks make both buttons inert in the preview.
    WaSetupSingleGuideHubSetupScreen(mockViewModel, rememberNavController(), {}, {})
}
