/*
 * Shows the window-actuator setup step where the user picks one device from a list supplied by the
 * view model, then continues to registration, searches again, asks for help or closes setup after
 * a confirmation. The stateful screen requests the list once, reacts to each new view-model result
 * in an effect, and keeps the list and selection in local Compose state. It passes these, with
 * callbacks, to a stateless content function that draws the radio buttons and actions. Help
 * arrives asynchronously as a web-page intent in the view state, and the view model is reset when
 * the screen leaves composition.
 */
package com.brabefen.luna.windowactuators.setup.view

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.windowactuators.setup.view.BackHandler
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Used only for debug and error logging of view-model results.
 */
private val logger = LoggerFactory.getLogger("WASetupChooseDeviceScreen")

/**
 * Ties the view model to the stateless content; the callbacks defined below are the only way the
 * content changes selection or navigates.
 */
@Composable
fun WASetupChooseDeviceScreen(
    model: WindowActuatorSetupMultiDeviceViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit,
    handleWebPageIntent: (Intent) -> Unit = {},

    ) {
    val viewResult by model.viewState.collectAsState()
    // Kept locally so the last received list stays on screen while later results are Processing,
    // Failure or another state type.
    var deviceList by remember {
        mutableStateOf<List<DeviceDisplayInfo>>(listOf())
    }
    // Null means nothing is chosen, which disables Continue and makes it a no-op.
    var selectedDevice by remember {
        mutableStateOf<DeviceDisplayInfo?>(null)
    }

    // Receives only the payload of Success results.
    fun handleViewState(
        viewState: WindowActuatorSetupMultiDeviceViewModel.ViewState,
    ) {
        when (viewState) {
            is WindowActuatorSetupMultiDeviceViewModel.ViewState.DeviceList -> {
                deviceList = viewState.list

                // Each new list preselects its first entry, replacing any earlier user choice; an
                // empty list leaves nothing selected.
                selectedDevice = deviceList.firstOrNull()
            }

            is WindowActuatorSetupMultiDeviceViewModel.ViewState.WebPageIntent -> {
                handleWebPageIntent(viewState.intent)
                // Resets after handing the intent on, so the handled intent is not left as the
                // current state.
                model.reset()
            }

            else -> {
                logger.debug("Types that do not need to be processed")
            }
        }
    }

    // Runs once on first composition and asks for the selectable devices.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the list is requested only on first composition, not on recomposition.
        model.getSelectableMultiDeviceList()
    }

    // The system back press goes to the BackHandler value imported from this package instead of
    // default back navigation.
    androidx.activity.compose.BackHandler(onBack = BackHandler)

    // Restarts whenever viewResult changes; only Success reaches handleViewState.
    LaunchedEffect(viewResult) {
        when (val result = viewResult) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }

            is ViewModelResult.Success -> {
                handleViewState(result.value)
            }

            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
            }
        }
    }

    // Continue button callback function, if there is a currently selected device, enter the registration phase
    val onContinue: () -> Unit = {
        selectedDevice?.let {
            // The choice is stored in the view model before moving to DEVICE_REGISTER.
            model.setSelectedMultiDeviceInfo(it)
            controller.navigate("DEVICE_REGISTER")
        }
    }
    // Returns to MULTI_DEVICE_INTRO; false keeps that intro entry on the stack.
    val onSearchAgain: () -> Unit = {
        controller.popBackStack("MULTI_DEVICE_INTRO", false)
    }
    // Opens nothing directly; the intent comes back through viewState as WebPageIntent.
    val onGetHelp: () -> Unit = {
        model.getHelpIntent()
    }
    val onSelectDevice: (deviceInfo: DeviceDisplayInfo) -> Unit = { device ->
        selectedDevice = device
    }
    // The unnamed arguments bind by position, so their order must match the parameter order of
    // WASetupChooseDeviceContent.
    WASetupChooseDeviceContent(
        selectDeviceList = deviceList,
        selectedDevice = selectedDevice,
        onContinue,
        onSearchAgain,
        onGetHelp,
        onSelectDevice,
        onFinishActivity
    )

    // Resetting on dispose means a later visit does not start from the previous list or a pending
    // intent.
    DisposableEffect(Unit) {
        // 清除状态
        onDispose {
            model.reset()
        }
    }
}

@Composable
fun WASetupChooseDeviceContent(
    selectDeviceList: List<DeviceDisplayInfo>,
    selectedDevice: DeviceDisplayInfo?,
    onContinue: () -> Unit,
    onSearchAgain: () -> Unit,
    onGetHelp: () -> Unit,
    onSelectDevice: (DeviceDisplayInfo) -> Unit,
    onFinishActivity: () -> Unit,
) {
    var showExitDialog by remember {
        mutableStateOf(false)
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Selection is checked by equality, so two equal entries would both appear
                // selected.
                selectDeviceList.forEach { device ->
                    RadioButton(
                        selected = device == selectedDevice,
                        onClick = { onSelectDevice(device) }
                    )
                }
                Button(onClick = onContinue, enabled = selectedDevice != null) {
                    Text("Continue")
                }
                TextButton(onClick = onSearchAgain) {
                    Text("Search again")
                }
                TextButton(onClick = onGetHelp) {
                    Text("Get help")
                }
                TextButton(onClick = { showExitDialog = true }) {
                    Text("Close")
                }
            }

            // Asks for confirmation before leaving the setup
            if (showExitDialog) {
                // Dismissing or Cancel only hides the dialog; OK calls onFinishActivity without
                // hiding it.
                AlertDialog(
                    onDismissRequest = { showExitDialog = false },
                    confirmButton = {
                        TextButton(onClick = onFinishActivity) {
                            Text("OK")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showExitDialog = false }) {
                            Text("Cancel")
                        }
                    }
                )
            }
        }
    }
}


/**
 * Shows two sample devices with the first preselected, so Continue renders enabled.
 */
@Composable
@Preview
fun WASetupChooseDeviceScreenPreview() {
    WASetupChooseDeviceContent(
        selectDeviceList = listOf(
            DeviceDisplayInfo(AAEDeviceType.WINDOW_ACTUATOR_WA, 30),
            DeviceDisplayInfo(AAEDeviceType.WINDOW_ACTUATOR_REMOTE, 2)
        ),
        selectedDevice = DeviceDisplayInfo(AAEDeviceType.WINDOW_ACTUATOR_WA, 30),
        onContinue = {},
        onSearchAgain = {},
        onGetHelp = {},
        onSelectDevice = {},
        onFinishActivity = {}
    )
}
