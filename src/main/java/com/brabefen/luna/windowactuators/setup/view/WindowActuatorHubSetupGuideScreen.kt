/*
 * Runs a four-step hub setup guide by turning each view model state into local UI state, a
 * navigation route or a callback. The current step, the permission flag and four instruction
 * records are held in Compose state. Small getter functions choose the title, text, image and back
 * icon for the current step and pass them to the content composable. Permission results from the
 * launcher go back to the model, and a HasPermission state then moves the guide to the scan step.
 * Back presses walk the steps backward through onBackPressed, and leaving composition resets both
 * the step and the model.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsContent
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsMedia
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.HubScanException
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.brabefen.luna.windowactuators.model.setup.ScanErrorType
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("WindowActuatorHubSetupGuideScreen")

@Composable
fun WindowActuatorHubSetupGuideScreen(
    model: WindowActuatorSetupHubViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    serialNumber: String? = null,
    onBack: () -> Unit = {},
    onOpenPermissionSetting: () -> Unit = {},
    onWebPageIntent: (intent: Intent) -> Unit = {}
) {
    val viewState by model.viewState.collectAsState()

    // Keyed on Unit, so the resources are requested once each time the screen enters composition,
    // not on every recomposition. The answer arrives later through viewState as
    // RegistrationResourceData.
    LaunchedEffect(Unit) {
        model.getRegistrationResource()
    }

    // Only the step uses rememberSaveable, so it survives recreation of the screen. The
    // instruction records below use plain remember and start empty again until the resources are
    // reloaded.
    var step by rememberSaveable { mutableStateOf(HubSetupStep.SETUP_DEVICE_FOUND) }
    var isRequestPending by remember { mutableStateOf(false) }
    // Empty placeholders let the getters below return empty strings rather than null before the
    // resource data arrives.
    var deviceFoundInfo by remember {
        mutableStateOf(
            ModuleRegisterInstructionsInfo(
                mediaUrls = ModuleRegisterInstructionsMedia("", ""),
                contents = ModuleRegisterInstructionsContent("", "", "", "")
            )
        )
    }
    var removeBatteryInfo by remember {
        mutableStateOf(
            ModuleRegisterInstructionsInfo(
                mediaUrls = ModuleRegisterInstructionsMedia("", ""),
                contents = ModuleRegisterInstructionsContent("", "", "", "")
            )
        )
    }
    var scanInfo by remember {
        mutableStateOf(
            ModuleRegisterInstructionsInfo(
                mediaUrls = ModuleRegisterInstructionsMedia("", ""),
                contents = ModuleRegisterInstructionsContent("", "", "", "")
            )
        )
    }
    var pressHubInfo by remember {
        mutableStateOf(
            ModuleRegisterInstructionsInfo(
                mediaUrls = ModuleRegisterInstructionsMedia("", ""),
                contents = ModuleRegisterInstructionsContent("", "", "", "")
            )
        )
    }
    // Becomes true only when the model reports NeedRequestPermission. Nothing on this screen sets
    // it back, and it is handed to the content composable as is.
    var isPermissionRequested by remember { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = {
            model.registerForActivityResult(it)
            // All granted: on to the scan step (the HasPermission branch below), as nothing else
            // on this screen asks for it.
            if (it.values.all { granted -> granted }) model.checkPermissionAndNextScreen()
        }
    )

    // Moves back one step only from the remove-battery and press-hub steps. On the device-found
    // and scan steps the press is only logged, and onBack is not called from here.
    BackHandler {
        onBackPressed(step) {
            step = it
        }
    }

    // Restarts whenever viewState changes to a new value. A result is therefore acted on once per
    // emission, which is why some branches reset the model after handling it.
    LaunchedEffect(viewState) {
        when (val result = viewState) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                when (val state = result.value) {
                    is WindowActuatorSetupHubViewModel.ViewState.RegistrationResourceData -> {
                        // The record order is fixed by index: 0 is device found, 1 is remove
                        // battery, 2 is press hub and 3 is scan. A list with fewer than four
                        // entries throws IndexOutOfBoundsException here.
                        deviceFoundInfo = state.info[0]
                        removeBatteryInfo = state.info[1]
                        pressHubInfo = state.info[2]
                        scanInfo = state.info[3]
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.MultipleHubsData -> {
                        controller.navigate("MULTIPLE_HUBS")
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.SingleHubData -> {
                        // No route is taken yet. The model is asked to prepare the house
                        // navigation, and the actual route is chosen only when one of the house
                        // states below arrives.
                        model.prepareNavigateToHouse()
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.NeedRequestPermission -> {
                        isPermissionRequested = true
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.HasPermission -> {
                        step = HubSetupStep.SETUP_SCAN
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.NavigateToHouseCreate -> {
                        controller.navigate("CREATE_HOUSE/false")
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.NavigateToHouseSelect -> {
                        controller.navigate("CHOOSE_HOUSE")
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.ContinueWithHouse -> {
                        controller.navigate("DEVICE_LOCATION")
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.OpenPermissionSetting -> {
                        onOpenPermissionSetting()
                    }
                    is WindowActuatorSetupHubViewModel.ViewState.WebPageIntent -> {
                        onWebPageIntent(state.intent)
                        // Resetting the model replaces the WebPageIntent state, so a later restart
                        // of this effect does not open the page a second time.
                        model.reset()
                    }
                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // Failures are dispatched on the type of their cause. The enum name goes into the
                // route, so NO_FOUND gives "SCAN_ERROR/NO_FOUND". Any other cause is only logged
                // and leaves the screen where it is.
                when (result.cause) {
                    is HubScanException.NotHubFound -> {
                        controller.navigate("SCAN_ERROR/${ScanErrorType.NO_FOUND}")
                    }
                    is HubScanException.WiFiDisabled -> {
                        controller.navigate("SCAN_ERROR/${ScanErrorType.WIFI_DISABLED}")
                    }
                    else -> {
                        logger.debug("Types of failures that do not need to be handled")
                    }
                }
            }
        }
    }

    // On the device-found step the description is combined with the serial number when both are known
    @Composable
    fun getDescriptionText(): String? = when (step) {
        // When both values are known, they are formatted together. For example, a serial number
        // "A1" and a description "d" go into the wa_hub_setup_guide_serial_number string. If
        // either value is null, the plain description is used instead, and that may itself be
        // null.
        HubSetupStep.SETUP_DEVICE_FOUND -> serialNumber?.let { serial ->
            deviceFoundInfo.contents?.description?.let { description ->
                stringResource(R.string.wa_hub_setup_guide_serial_number, description, serial)
            }
        } ?: deviceFoundInfo.contents?.description
        HubSetupStep.SETUP_REMOVE_BATTERY -> removeBatteryInfo.contents?.description
        HubSetupStep.SETUP_PRESS_HUB -> pressHubInfo.contents?.description
        HubSetupStep.SETUP_SCAN -> scanInfo.contents?.description
    }

    // Always taken from the device-found record, whatever the current step is.
    fun getMessageTitle(): String? = deviceFoundInfo.contents?.messageTitle

    fun getBackgroundImage(): String? = when (step) {
        HubSetupStep.SETUP_REMOVE_BATTERY -> removeBatteryInfo.mediaUrls?.backgroundImage
        HubSetupStep.SETUP_PRESS_HUB -> pressHubInfo.mediaUrls?.backgroundImage
        HubSetupStep.SETUP_DEVICE_FOUND -> deviceFoundInfo.mediaUrls?.backgroundImage
        HubSetupStep.SETUP_SCAN -> scanInfo.mediaUrls?.backgroundImage
    }

    // The back arrow is shown only on the two middle steps, which are the same steps onBackPressed
    // can move back from.
    fun getTopBarBackIconResId(): Int? = when (step) {
        HubSetupStep.SETUP_REMOVE_BATTERY -> Icons.ARROW_LEFT.resId
        HubSetupStep.SETUP_PRESS_HUB -> Icons.ARROW_LEFT.resId
        HubSetupStep.SETUP_DEVICE_FOUND -> null
        HubSetupStep.SETUP_SCAN -> null
    }

    fun getTitle(): String? = when (step) {
        HubSetupStep.SETUP_REMOVE_BATTERY -> removeBatteryInfo.contents?.title
        HubSetupStep.SETUP_PRESS_HUB -> pressHubInfo.contents?.title
        HubSetupStep.SETUP_DEVICE_FOUND -> deviceFoundInfo.contents?.title
        HubSetupStep.SETUP_SCAN -> scanInfo.contents?.title
    }

    MainTheme {
        // The content composable gets the values for the current step and can change the step
        // through onStepChange. homeScanClick starts the hub listing, and its outcome comes back
        // through viewState.
        WindowActuatorHubSetupGuideContent(
            step = step,
            title = getTitle(),
            description = getDescriptionText(),
            messageTitle = getMessageTitle(),
            backgroundImage = getBackgroundImage(),
            topBarBackIconResId = getTopBarBackIconResId(),
            isRequestPending = isRequestPending,
            isPermissionRequested = isPermissionRequested,
            onStepChange = {
                step = it
            },
            onBack = onBack,
            launcher = launcher,
            homeScanClick = {
                model.getAvailableHubList()
            }
        )
    }

    // When the screen leaves composition the step goes back to the device-found step and the
    // model is reset, so a later entry starts from the beginning and does not rerun the effect
    // above with the last result, such as a navigation.
    DisposableEffect(key1 = Unit) {
        onDispose {
            logger.warn("WindowActuatorHubSetupGuideScreen leave composition")
            step = HubSetupStep.SETUP_DEVICE_FOUND
            model.reset()
        }
    }
}

/**
 * Maps each step to the step before it: remove battery goes to device found, and press hub goes to
 * remove battery. For any other step onState is not called, so the caller's step stays unchanged.
 */
internal fun onBackPressed(
    currentState: HubSetupStep,
    onState: (HubSetupStep) -> Unit
) {
    when (currentState) {
        HubSetupStep.SETUP_REMOVE_BATTERY -> {
            onState(HubSetupStep.SETUP_DEVICE_FOUND)
        }
        HubSetupStep.SETUP_PRESS_HUB -> {
            onState(HubSetupStep.SETUP_REMOVE_BATTERY)
        }
        else -> {
            logger.debug("Type that do not need to be handled")
        }
    }
}
