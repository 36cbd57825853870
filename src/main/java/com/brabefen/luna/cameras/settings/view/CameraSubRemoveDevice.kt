/*
 * Runs the camera removal flow. A local navigation host goes from a confirmation page with a
 * remove dialog to a loading page. From there it goes either to a factory-reset instruction page
 * or back to the confirmation page, while success and failure banners are drawn over it. The view
 * model's removeDeviceViewState supplies the result, and an effect keyed on its saved flag picks
 * the next step. The dialog and banner flags are remembered local state shared by the pages, the
 * effect and the banners.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell.CameraType
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.popBackTo
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons

/**
 * The controller defaults to a new animated controller remembered in this composition.
 * onDeviceRemoved ends the flow and is reached from the factory-reset page, its back handler, or
 * dismissing the success banner.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun CameraSubRemoveDevice(
    controller: NavHostController = rememberAnimatedNavController(),
    viewModel: CameraSettingsViewModel,
    bannerColor: Int,
    onRemoveDeviceHelpClicked: () -> Unit,
    onTopAppBarClickLeft: () -> Boolean,
    onDeviceRemoved: () -> Unit
) {
    // Nothing is shown until the camera state has loaded
    val cameraViewState = viewModel.cameraViewState.value.successOrNull() ?: return
    val camera = cameraViewState.camera

    // These values are used only for the spiral-arrow icon on the factory-reset page.
    val paddingValues = PaddingValues(top = 72.dp, bottom = 96.dp)
    val iconSize = 64.dp

    val cameraType = camera.cameraType

    // Keyed on Unit, so the resource request for this serial runs once when this call enters
    // composition, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.getDeviceResources(camera.serial)
    }

    val context = LocalContext.current
    val removeDeviceViewState by viewModel.removeDeviceViewState.collectAsState()
    var positiveBannerShown by remember { mutableStateOf(false) }
    var negativeBannerShown by remember { mutableStateOf(false) }

    var removeDialogShown by remember { mutableStateOf(false) }

    // state is a nullable Boolean: null leaves the effect below doing nothing, true means success
    // and false means failure. isForcefullyRemoved is only read when state is true.
    val state = removeDeviceViewState.isSavedSuccessfully
    val isForcefullyRemoved = removeDeviceViewState.isForcefullyRemoved

    AnimatedNavHost(navController = controller, startDestination = "MAIN_PAGE") {
        defaultTransitionComposable(
            route = "MAIN_PAGE"
        ) {
            // The dialog is drawn over the main page. Confirming starts the removal and moves to
            // PROGRESS before the dialog hides, so the effect below handles the result from the
            // progress page.
            if (removeDialogShown) {
                PelneTroAlertDialog(
                    title = stringResource(R.string.universal_remove_device_question),
                    text = stringResource(R.string.camera_settings_remove_device_dialog_help_text),
                    leftButtonText = stringResource(R.string.all_cancel),
                    leftButtonAction = {
                        removeDialogShown = false
                    },
                    rightButtonText = stringResource(R.string.universal_action_remove),
                    rightButtonAction = {
                        viewModel.doRemoveDevice(context)
                        controller.navigate("PROGRESS")
                        removeDialogShown = false
                    },
                )
            }
            // Pressing remove hides any earlier failure banner before the dialog opens, so an old
            // error does not stay visible during a retry.
            DoubleButtonInformationScreen(
                title = stringResource(id = R.string.universal_remove_device),
                infoMessage = stringResource(id = R.string.camera_settings_remove_device_description),
                imageUrl = removeDeviceViewState.productImageUrl,
                primaryButtonText = stringResource(R.string.universal_action_remove),
                secondaryButtonText = stringResource(R.string.all_get_help),
                showSecondaryButton = true,
                onPrimaryClick = {
                    negativeBannerShown = false
                    removeDialogShown = true
                },
                onSecondaryClick = onRemoveDeviceHelpClicked,
                onBackClick = { onTopAppBarClickLeft() }
            )
        }

        // Nothing on this page navigates away; the effect below leaves it once a result arrives.
        defaultTransitionComposable(route = "PROGRESS") {
            LoadingScreen()
        }

        // The pop options used to get here remove MAIN_PAGE and PROGRESS from the local stack.
        // Back is therefore routed to onDeviceRemoved instead of returning to the removal pages.
        defaultTransitionComposable(route = "FORCE_REMOVED") {
            BackHandler {
                onDeviceRemoved()
            }
            // The when is used as an expression, so it must cover every CameraType; Unknown falls
            // back to a generic string.
            val textRes = when (cameraType) {
                CameraType.EagleIndoor -> {
                    R.string.camera_settings_removed_factory_reset_required_indoor
                }
                CameraType.EagleOutdoor -> {
                    R.string.camera_settings_removed_factory_reset_required_outdoor
                }
                CameraType.EagleDoorbell -> {
                    R.string.camera_settings_removed_factory_reset_required_doorbell
                }

                CameraType.Unknown -> {
                    R.string.unknown
                }
            }

            // The close icon is hidden, and both callbacks end the flow the same way.
            SingleButtonInformationScreen(
                title = stringResource(id = R.string.universal_factory_reset),
                image = {
                    PelneTroIcon(
                        modifier = it.padding(paddingValues).fillMaxWidth().size(iconSize),
                        icon = Icons.SPIRAL_ARROW
                    )
                },
                infoMessage = stringResource(id = textRes),
                showCloseIcon = false,
                primaryButtonText = stringResource(R.string.all_continue),
                onPrimaryClick = onDeviceRemoved,
                onCloseClick = onDeviceRemoved
            )
        }
    }

    // Example: if true arrives with a forced removal, the flow navigates to FORCE_REMOVED and
    // clears MAIN_PAGE. If true arrives without one, the success banner shows while PROGRESS stays
    // on screen. If false arrives, the failure banner shows and the flow pops back to MAIN_PAGE.
    LaunchedEffect(state) {
        if (state != null) {
            if (state) {
                if (isForcefullyRemoved) {
                    controller.navigate(route = "FORCE_REMOVED", NavigateToMainPage)
                } else {
                    positiveBannerShown = true
                }
            } else {
                negativeBannerShown = true
                // A LaunchedEffect only restarts when its key changes. If the flag stayed false, a
                // second failure would not run this block again, so the view model is asked to
                // clear it here.
                viewModel.clearChangeSaved()
                controller.popBackTo("MAIN_PAGE")
            }
        }
    }

    // The banners sit outside the nav host, so they overlay whichever page is current.
    EagleSettingPositiveBanner(
        messageId = R.string.camera_settings_reset_device_banner_positive,
        color = bannerColor,
        visible = positiveBannerShown,
        onDismiss = {
            positiveBannerShown = false
            onDeviceRemoved()
        }
    )

    // Dismissing only hides the banner; the user stays on the main page and can try again.
    EagleSettingNegativeBanner(
        messageId = R.string.camera_settings_reset_device_banner_negative,
        color = bannerColor,
        visible = negativeBannerShown,
        onDismiss = {
            negativeBannerShown = false
        }
    )
}
