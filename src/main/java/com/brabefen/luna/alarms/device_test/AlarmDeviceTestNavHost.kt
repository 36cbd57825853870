/*
 * Runs an alarm device test as a Compose navigation graph. Screens go from an intro, to an
 * in-progress screen chosen by device type, to a success or failure screen, then an optional "set
 * up another device" screen. A single dialog enum in the view model's state draws an overlay
 * dialog above whichever route is showing. The state's test result moves the in-progress screen
 * on. isSetupFlow decides whether finishing steps go to further screens or call finishActivity.
 */
package com.brabefen.luna.alarms.device_test

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.NoButtonInformationScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import kotlinx.coroutines.launch

/**
 * isSetupFlow changes where skip, continue and back lead. isInitialSetup only picks the
 * instruction text. accentColor is used both as the key fob banner colour and as the siren
 * screen's cloneId.
 */
@Composable
@SuppressWarnings("kotlin:S107")
fun AlarmDeviceTestNavHost(
    viewModel: AlarmDeviceTestViewModel,
    finishActivity: () -> Unit,
    setupComplete: () -> Unit,
    imageUrl: String,
    isSetupFlow: Boolean,
    isInitialSetup: Boolean,
    launchCmsWebView: (universalDeviceId: String, cmsType: CmsType) -> Unit,
    accentColor: Int
) {
    val navController = rememberNavController()
    // Reading state.value below makes both the dialog switch and the test-result navigation rerun
    // each time the view model emits a new state.
    val state = viewModel.state.collectAsState()

    // Resolved once per composition and shared by every in-progress variant, so all device types
    // show the same instruction text for a given isInitialSetup.
    val instructions = stringResource(id = viewModel.getInstructionsStringId(isInitialSetup))
    val imageUri = imageUrl

    // Because the dialog is one enum value, at most one dialog shows at a time. NONE and any other
    // value show nothing, and the route underneath stays interactive.
    when (state.value.dialogState) {
        AlarmDeviceTestDialogState.LOADING -> {
            ProgressSpinnerModalDefaultText()
        }
        // Raised by the siren screen's secondary button, so the siren only sounds after this
        // confirmation. Continue clears the dialog before starting the sound, and Cancel only
        // clears it.
        AlarmDeviceTestDialogState.WARNING -> {
            PelneTroAlertDialog(
                title = stringResource(id = R.string.all_warning),
                text = stringResource(id = R.string.siren_warning_dialog_content),
                rightButtonText = stringResource(id = R.string.all_continue),
                leftButtonText = stringResource(id = R.string.all_cancel),
                rightButtonAction = {
                    viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE)
                    viewModel.testSirenSound()
                },
                leftButtonAction = { viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE) }
            )
        }
        // Confirming quit goes to TEST_SUCCESS, not TEST_FAILURE, so an abandoned test still ends
        // on the "ready to use" screen.
        AlarmDeviceTestDialogState.QUIT -> {
            PelneTroAlertDialog(
                title = stringResource(id = R.string.devices_quit_testing_confirmation_dialog_title),
                text = stringResource(id = R.string.devices_quit_testing_confirmation_dialog_message),
                rightButtonText = stringResource(id = R.string.all_quit),
                leftButtonText = stringResource(id = R.string.all_cancel),
                rightButtonAction = {
                    viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE)
                    navController.navigate("TEST_SUCCESS")
                },
                leftButtonAction = { viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE) }
            )
        }
        // This dialog has one button, and a tap outside clears the dialog the same way the OK
        // button does.
        AlarmDeviceTestDialogState.NO_INTERNET -> {
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_setup_offline_alert_title),
                text = stringResource(R.string.universal_setup_offline_alert_message),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = { viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE) },
                onDismissRequest = { viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE) }
            )
        }
        else -> {}
    }

    // Route names are plain strings repeated at each navigate call, so renaming a route means
    // changing every matching navigate call too.
    NavHost(
        navController = navController,
        startDestination = "TEST_INTRO"
    ) {
        defaultTransitionComposable("TEST_INTRO") {
            // Continue pushes TEST_IN_PROGRESS and then turns test mode on in the view model.
            DoubleButtonInformationScreen(
                title = stringResource(id = R.string.devices_test_title),
                infoMessage = stringResource(id = viewModel.getIntroTextStringId()),
                primaryButtonText = stringResource(id = R.string.all_continue),
                secondaryButtonText = stringResource(id = R.string.skip_for_now),
                showSecondaryButton = true,
                onPrimaryClick = {
                    navController.navigate("TEST_IN_PROGRESS")
                    viewModel.toggleTestMode(enabled = true)
                },
                onSecondaryClick = {
                    if (isSetupFlow) {
                        // In setup flow, skipping the test still ends on the success screen, so
                        // the user moves on to the "set up another device" step.
                        navController.navigate("TEST_SUCCESS")
                    } else {
                        finishActivity()
                    }
                },
                imageUrl = imageUri
            )

            // Shown only for a key fob during setup. Its onDismiss does nothing, so the banner
            // stays for as long as this route is composed.
            if (viewModel.deviceType == AAEDeviceType.KEYFOB && isSetupFlow) {
                PelneTroPositiveBanner(
                    title = stringResource(id = R.string.key_fob_registration_successful),
                    visible = true,
                    backgroundColor = Color(accentColor),
                    onDismiss = { }
                )
            }

            // isSetupFlow is handed to the project's BackHandler, and the handler jumps to
            // TEST_SUCCESS in the same way as the skip button does in setup flow.
            BackHandler(isSetupFlow) {
                navController.navigate("TEST_SUCCESS")
            }
        }

        // Sirens and smoke sensors are confirmed by the user pressing a button. Every other type
        // waits for a test event reported by the view model.
        defaultTransitionComposable("TEST_IN_PROGRESS") {
            when (viewModel.deviceType) {
                AAEDeviceType.EXTERNAL_SIREN,
                AAEDeviceType.INTERNAL_SIREN -> {
                    // dismissBanner runs in this remembered scope, so a launch still in progress
                    // is cancelled when this screen leaves composition.
                    val coroutineScope = rememberCoroutineScope()

                    // Primary marks the test passed by hand. Secondary only raises the WARNING
                    // dialog, and the dialog starts the sound. Volume changes go straight to
                    // setSirenVolume.
                    AlarmSirenTestScreen(
                        title = stringResource(id = R.string.devices_test_title),
                        infoMessage = instructions,
                        onPrimaryButton = {
                            navController.navigate("TEST_SUCCESS")
                        },
                        onSecondaryButton = {
                            viewModel.updateDialogState(AlarmDeviceTestDialogState.WARNING)
                        },
                        onVolumeChanged = viewModel::setSirenVolume,
                        imageUrl = imageUri,
                        state = state.value,
                        cloneId = accentColor,
                        updateDialogState = { viewModel.updateDialogState(AlarmDeviceTestDialogState.NONE) },
                        dismissBanner = { systemUiController, edgeToEdgeEnabled ->
                            coroutineScope.launch {
                                viewModel.dismissBanner(
                                    systemUiController = systemUiController,
                                    originalStatusBarColor = edgeToEdgeEnabled
                                )
                            }
                        }
                    )
                }
                // Get help opens the CMS web view with this device's universal id and CMS type. It
                // stays on this route.
                AAEDeviceType.SMOKE_SENSOR -> {
                    DoubleButtonInformationScreen(
                        title = stringResource(R.string.devices_test_title),
                        infoMessage = instructions,
                        primaryButtonText = stringResource(R.string.all_continue),
                        secondaryButtonText = stringResource(R.string.get_help),
                        onPrimaryClick = { navController.navigate("TEST_SUCCESS") },
                        onSecondaryClick = { launchCmsWebView(viewModel.getUniversalDeviceId(), viewModel.getCmsType()) },
                        imageUrl = imageUri
                    )
                }
                else -> {
                    // The Unit key makes listenForTestEvents start once when this screen enters
                    // composition, not on each recomposition. The effect is cancelled when the
                    // screen leaves composition. The result comes back through state.testResult.
                    LaunchedEffect(Unit) {
                        viewModel.listenForTestEvents()
                    }
                    NoButtonInformationScreen(
                        title = stringResource(id = R.string.devices_test_title),
                        infoMessage = instructions,
                        imageUrl = imageUri,
                        showProgressIndicator = true,
                        onCloseClick = { viewModel.updateDialogState(AlarmDeviceTestDialogState.QUIT) },
                    )
                    // Back and the close button both ask for quit confirmation instead of leaving
                    // the test directly.
                    BackHandler {
                        viewModel.updateDialogState(AlarmDeviceTestDialogState.QUIT)
                    }
                }
            }

            // Checked on every recomposition of this route. The result is reset before navigating
            // so the next recomposition sees no result. For example, a SUCCESS left in state would
            // otherwise push TEST_SUCCESS again on the next state update.
            when (state.value.testResult) {
                AlarmDeviceTestResult.SUCCESS -> {
                    viewModel.resetTestResultState()
                    navController.navigate("TEST_SUCCESS")
                }
                AlarmDeviceTestResult.FAILURE -> {
                    viewModel.resetTestResultState()
                    navController.navigate("TEST_FAILURE")
                }
                else -> {}
            }
        }

        // In setup flow, Continue leads to SET_UP_ANOTHER_DEVICE. Outside setup flow, it closes
        // the activity.
        defaultTransitionComposable("TEST_SUCCESS") {
            SingleButtonInformationScreen(
                title = stringResource(id = R.string.device_ready_to_use_title),
                infoMessage = stringResource(id = R.string.device_ready_to_use_content),
                primaryButtonText = stringResource(id = R.string.all_continue),
                productImageUrl = imageUri,
                onPrimaryClick = {
                    if (isSetupFlow) {
                        navController.navigate("SET_UP_ANOTHER_DEVICE")
                    } else {
                        finishActivity()
                    }
                }
            )
            // Back is swallowed so a finished test cannot be reopened with the back button.
            BackHandler { /* Do nothing */ }
        }

        // Retest turns test mode back on and pops back to the in-progress entry below this one.
        // Close raises the QUIT dialog, whose confirm leads to TEST_SUCCESS.
        defaultTransitionComposable("TEST_FAILURE") {
            ErrorScreen(
                title = stringResource(id = R.string.test_failed_label),
                message = stringResource(id = R.string.devices_testing_connection_failure_description),
                showClose = true,
                showPrimary = false,
                showTertiary = true,
                secondaryText = stringResource(id = R.string.devices_testing_action_retest),
                tertiaryText = stringResource(id = R.string.get_help),
                onCloseClick = { viewModel.updateDialogState(AlarmDeviceTestDialogState.QUIT) },
                onSecondaryClick = {
                    viewModel.toggleTestMode(enabled = true)
                    navController.navigateUp()
                },
                onTertiaryClick = { launchCmsWebView(viewModel.getUniversalDeviceId(), viewModel.getCmsType()) },
                showBack = false,
                showSecondary = true
            )
            // Back pops to the in-progress screen like Retest, but without turning test mode on
            // again.
            BackHandler { navController.navigateUp() }
        }

        // In this screen the primary button ("set up another device") closes the activity, while
        // Done calls setupComplete in setup flow.
        defaultTransitionComposable(route = "SET_UP_ANOTHER_DEVICE") {
            DoubleButtonInformationScreen(
                title = stringResource(id = R.string.set_up_another_device_title),
                infoMessage = stringResource(id = R.string.set_up_another_device_description),
                primaryButtonText = stringResource(id = R.string.set_up_another_device_title),
                secondaryButtonText = stringResource(id = R.string.all_done),
                onPrimaryClick = finishActivity,
                onSecondaryClick = {
                    if (isSetupFlow) {
                        setupComplete()
                    } else {
                        finishActivity()
                    }
                },
                imageUrl = imageUri
            )
            // Back calls setupComplete regardless of isSetupFlow, unlike the Done button.
            BackHandler { setupComplete() }
        }
    }
}
