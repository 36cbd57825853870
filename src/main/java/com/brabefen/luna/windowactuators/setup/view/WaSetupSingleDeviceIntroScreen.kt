/*
 * Shows the intro step of registering a single window actuator, with its texts and image taken
 * from the view model's registration resource. On first composition it asks the view model for
 * that resource, then reacts to each new view state: resource data fills the screen from the entry
 * tagged "second", and a web page intent is handed to onIntent. The primary button moves on to
 * "CHOOSE_LOCATION", the secondary button asks for a help intent, and the quit action opens a
 * confirmation dialog that finishes the activity. The private extensions below only read or write
 * the held state values.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsContent
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsMedia
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel.ViewState

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaSetupSingleDeviceIntroScreen")

/**
 * Intro screen of the single window actuator registration.
 */
@Composable
fun WaSetupSingleDeviceIntroScreen(
    activityViewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit,
    onIntent: (Intent) -> Unit = {}
) {
    // Collecting the view model's state flow recomposes this screen, and re-keys the effect below,
    // whenever a new result is emitted.
    val state = activityViewModel.viewState.collectAsState()

    // Starts with empty media and content strings, so the screen renders blank texts until the
    // resource arrives; remember keeps the loaded info across recompositions.
    val instructionsInfo = remember {
        mutableStateOf(
            ModuleRegisterInstructionsInfo(
                ModuleRegisterInstructionsMedia("", ""),
                ModuleRegisterInstructionsContent("", "", "", "")
            )
        )
    }
    val quitDialogVisible = remember { mutableStateOf(false) }

    // System back only pops the navigation stack; it does not open the quit dialog.
    BackHandler {
        controller.popBackStack()
    }

    // Keyed on Unit, so the resource is requested once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.getRegistrationResource()
    }

    // The effect restarts only when the result differs from the previous key, so an equal result
    // emitted again is not handled twice.
    LaunchedEffect(state.unwrapViewModelResult()) {
        when (val result = state.unwrapViewModelResult()) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                when (result.value) {
                    is ViewState.RegistrationResourceData -> {
                        // Expects at least one entry with stepTag "second"; first throws if none
                        // matches.
                        val filterData =
                            (result.value as ViewState.RegistrationResourceData).info.first { it.stepTag == "second" }
                        instructionsInfo.setInstructionsInfo(filterData)
                    }
                    is ViewState.WebPageIntent -> {
                        onIntent((result.value as ViewState.WebPageIntent).intent)
                        activityViewModel.reset()
                    }
                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // Every failure reaches the else branch, so failures are only logged and the
                // screen keeps its current content.
                when (result.error) {

                    else -> {
                        logger.debug("Types of failures that do not need to be handled")
                    }
                }
            }
        }
    }



    // Each text falls back to an empty string when contents is null, for example before the
    // resource has loaded.
    DoubleButtonInformationScreen(
        title = instructionsInfo.getInstructionsInfo().contents?.title ?: "",
        infoMessage = instructionsInfo.getInstructionsInfo().contents?.description ?: "",
        showSecondaryButton = true,
        primaryButtonText = instructionsInfo.getInstructionsInfo().contents?.primaryButtonText ?: "",
        secondaryButtonText = instructionsInfo.getInstructionsInfo().contents?.secondaryButtonText ?: "",
        onTertiaryClick = {
            quitDialogVisible.setQuitDialogVisible(true)
        },
        onQuaternaryClick = {
            controller.popBackStack()
        },
        onPrimaryClick = {
            controller.navigate("CHOOSE_LOCATION")
        },
        onSecondaryClick = { activityViewModel.getHelpIntent() },
        icon = { ProductImage(imageUrl = instructionsInfo.getInstructionsInfo().mediaUrls?.backgroundImage, scale = ContentScale.FillWidth) },
        showIcon = true,
        contentScale = ContentScale.FillWidth
    )
    // The dialog is drawn over the screen while the flag is set; dismissing it only hides it,
    // while confirming hides it and then calls onFinishActivity.
    if (quitDialogVisible.isQuitDialogVisible()) {
        QuitConfirmationAlertDialog.Compose(
            QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            { quitDialogVisible.setQuitDialogVisible(false) },
            {
                quitDialogVisible.setQuitDialogVisible(false)
                onFinishActivity()
            }
        )
    }
}

/**
 * Reads the current result, which the effect uses both as its key and as the value it handles.
 */
private fun State<ViewModelResult<ViewState>>.unwrapViewModelResult(): ViewModelResult<ViewState> = value

private fun MutableState<ModuleRegisterInstructionsInfo>.getInstructionsInfo(): ModuleRegisterInstructionsInfo = value

private fun MutableState<ModuleRegisterInstructionsInfo>.setInstructionsInfo(info: ModuleRegisterInstructionsInfo) {
    value = info
}

private fun MutableState<Boolean>.isQuitDialogVisible(): Boolean = value

private fun MutableState<Boolean>.setQuitDialogVisible(visible: Boolean) {
    value = visible
}


/**
 * The preview gets its view model from viewModel() and uses the default onIntent, so web page
 * intents do nothing there.
 */
@Preview
@Composable
fun WaSetupSingleDeviceIntroScreenPreview() {
    WaSetupSingleDeviceIntroScreen(
        activityViewModel = viewModel(),
        controller = rememberNavController(),
        onFinishActivity = {}
    )
}
