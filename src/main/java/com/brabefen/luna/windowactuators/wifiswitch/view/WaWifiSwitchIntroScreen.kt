/*
 * Shows the intro step for changing a hub's Wi-Fi network. Its two buttons ask the view model to
 * check permissions, and the view model's emitted state decides what happens next. The state
 * arrives as ViewModelResult values and is watched by one effect. Each success case leads to one
 * of four outcomes: navigating to the "WIFI_LIST" or "WIFI_NAME" route, showing a
 * location-permission dialog, or calling onOpenSettings. The dialog launches a system permission
 * request whose result is handed back to the model. That closes the loop, and the model is reset
 * when the screen leaves composition.
 */
package com.brabefen.luna.windowactuators.wifiswitch.view

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.wifiswitch.viewmodel.WaWifiSwitchViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val LOG: Logger = LoggerFactory.getLogger("WaWifiSwitchIntroScreen")

/**
 * Every parameter has a default, so the preview can call it with no arguments; hubName is only
 * used as the format argument of the intro text.
 */
@Composable
fun WaWifiSwitchIntroScreen(
    model: WaWifiSwitchViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    onClose: () -> Unit = {},
    onOpenSettings: () -> Unit = {},
    hubName: String = ""
) {
    // Each new ViewModelResult emitted by the model triggers recomposition and restarts the effect
    // keyed on it below.
    val viewState by model.getViewState().collectAsState()
    // Set to true only by the NeedRequestPermission state and cleared by either dialog button. It
    // is held with remember, not rememberSaveable, so it does not survive configuration changes.
    var locationDialogShown by remember { mutableStateOf(false) }
    // The permission-to-granted map returned by the system is passed unchanged to
    // model.registerForActivityResult, which is expected to emit the next view state.
    val multiplePermissions = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = {
            model.registerForActivityResult(it)
        })

    // With enabled set to false this handler does not take the system back press; handleBack is
    // reached here only through the top bar arrow.
    BackHandler(enabled = false) {
        handleBack(controller)
    }

    // Keyed on Unit, so it runs once per entry into composition, before any button is pressed.
    LaunchedEffect(Unit) {
        model.checkPermissions()
    }

    // Restarts only when viewState changes by equality. For example, pressing Continue leads to
    // HasPermission, which navigates to "WIFI_LIST"; the same value emitted again does not
    // navigate twice.
    LaunchedEffect(viewState) {
        when(viewState) {
            is ViewModelResult.Processing -> LOG.debug("Processing")
            is ViewModelResult.Success -> when (val state = (viewState as ViewModelResult.Success).value) {
                is WaWifiSwitchViewModel.ViewState.NeedRequestPermission -> {
                    locationDialogShown = true
                }
                is WaWifiSwitchViewModel.ViewState.HasPermission -> {
                    controller.navigate("WIFI_LIST")
                }
                is WaWifiSwitchViewModel.ViewState.HasPermissionManual -> {
                    // The secondary button calls checkPermissionAndNextScreen(true); this state is
                    // the one that leads to the manual name-entry route.
                    controller.navigate("WIFI_NAME")
                }
                is WaWifiSwitchViewModel.ViewState.OpenPermissionSetting -> {
                    onOpenSettings.invoke()
                }
                else -> LOG.debug("Types that do not need to be processed")
            }
            is ViewModelResult.Failure -> LOG.error("view model fail " + (viewState as ViewModelResult.Failure).error)
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.all_change_network),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = { handleBack(controller) },
                    actionIcon = Icons.XMARK.resId,
                    onActionClick = onClose
                )
            }) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // Two references: the intro text is pinned to the top and the button dock to
                    // the bottom, leaving free space between them.
                    val (title, buttons) = createRefs()

                    PelneTroParagraphMediumText(
                        text = stringResource(id = R.string.wa_wifi_switch_intro_text, hubName),
                        modifier = Modifier
                            .padding(dimens().spacing16)
                            .constrainAs(title) {
                                top.linkTo(parent.top)
                            }
                    )

                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(buttons) {
                            bottom.linkTo(parent.bottom)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.all_continue),
                                onClick = {
                                    model.checkPermissionAndNextScreen()
                                }
                            )
                        },
                        botButton = {
                            PelneTroSecondaryButton(
                                text = stringResource(id = R.string.all_enter_manually),
                                onClick = {
                                    model.checkPermissionAndNextScreen(true)
                                }
                            )
                        }
                    )
                }

                if (locationDialogShown) {
                    // Drawn after the ConstraintLayout inside the Scaffold content, so it appears
                    // over the screen.
                    PelneTroAlertDialog(
                        title = stringResource(id = R.string.universal_wifi_intro_screen_location_title),
                        text = stringResource(id = R.string.universal_wifi_intro_screen_location_content),
                        leftButtonText = stringResource(id = R.string.all_close),
                        rightButtonText = stringResource(id = R.string.all_open_settings),
                        leftButtonAction = {
                            locationDialogShown = false
                        },
                        rightButtonAction = {
                            locationDialogShown = false
                            multiplePermissions.launch(WaWifiSwitchViewModel.PERMISSIONS)
                        }
                    )
                }
            }
        }
    }

    // A model from viewModel() is scoped to its owner, not to this composable, so it can outlive
    // the screen; reset runs on every exit from composition.
    DisposableEffect(Unit) {
        onDispose {
            LOG.info("WaWifiSwitchIntroScreen leave composition")
            model.reset()
        }
    }
}

@Preview
@Composable
fun WaWifiSwitchIntroScreenPreview() {
    // Runs with a default view model and nav controller, so the preview reflects whatever state
    // that model starts in.
    WaWifiSwitchIntroScreen()
}

private fun handleBack(controller: NavController) {
    // Pops one back stack entry; the Boolean result is ignored, so nothing happens here if the
    // stack cannot be popped.
    controller.popBackStack()
}
