/*
 * Runs a camera firmware-update flow as a small nested navigation graph. CameraSubFirmwareUpdate
 * keeps its own NavController and starts on the screen built by OTAScreenMain. It then moves to
 * the progress, done or error screens by watching firmwareState.updateStatus. The screens hold no
 * state of their own: they read everything from parameters and send every user action back through
 * callbacks. Retrying from an error screen resets the state and then pops back to the main screen,
 * so a later status change can drive navigation again.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.Scaffold
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.ProgressBarScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import io.mockk.mockk

/**
 * Hosts the whole update flow. Navigation between its screens is driven only by status changes and
 * by the error screens' retry action. Leaving the flow always goes through onNavigateBack.
 */
@Composable
fun CameraSubFirmwareUpdate(
    onNavigateBack: () -> Unit,
    camera: Doorbell,
    productImageUrl: String,
    updateAvailable: Boolean,
    firmwareState: CameraSettingsViewModel.FirmwareViewState,
    autoUpdate: Boolean,
    onSetAutoOTAUpdates: (Boolean) -> Unit,
    onStartFirmwareUpdate: () -> Unit,
    onResetState: () -> Unit,
) {
    // The controller is remembered, so it survives recomposition. Its back stack belongs to this
    // composable only, separate from any outer navigation.
    val navController = rememberNavController()

    // Move to the matching screen whenever the update status changes
    LaunchedEffect(firmwareState.updateStatus) {
        // Keyed on updateStatus, so this runs on first composition and again only when the status
        // value changes. Reporting the same status twice does not navigate twice.
        when (firmwareState.updateStatus) {
            // Pushes progress on top of main without popping, giving the stack MAIN, PROGRESS.
            CameraSettingsViewModel.FirmwareViewState.UpdateState.Updating -> navController.navigate("SUB_FIRMWARE_UPDATE_PROGRESS")
            // Popping PROGRESS inclusively turns MAIN, PROGRESS into MAIN, DONE. A back press from
            // the result screen therefore never lands on a stale progress screen.
            CameraSettingsViewModel.FirmwareViewState.UpdateState.Updated -> navController.navigate("SUB_FIRMWARE_UPDATE_DONE") {
                popUpTo("SUB_FIRMWARE_UPDATE_PROGRESS") { inclusive = true }
            }

            // Same stack handling as Updated, but it shows the error for a camera that did not
            // come back online after the update.
            CameraSettingsViewModel.FirmwareViewState.UpdateState.NotAlive -> {
                navController.navigate("SUB_FIRMWARE_CAMERA_NOT_ALIVE_ERROR") {
                    popUpTo("SUB_FIRMWARE_UPDATE_PROGRESS") { inclusive = true }
                }
            }

            // A failed update replaces progress with the generic update-failed error.
            CameraSettingsViewModel.FirmwareViewState.UpdateState.Failed -> navController.navigate("SUB_FIRMWARE_UPDATE_ERROR") {
                popUpTo("SUB_FIRMWARE_UPDATE_PROGRESS") { inclusive = true }
            }

            else -> Unit
        }
    }

    // The graph always opens on the main screen. Other routes are reached only through the effect
    // above.
    NavHost(
        navController = navController,
        startDestination = "SUB_FIRMWARE_UPDATE_MAIN",
        modifier = Modifier.fillMaxSize()
    ) {
        defaultTransitionComposable("SUB_FIRMWARE_UPDATE_MAIN") {
            // System back on the main screen leaves the whole flow instead of popping within this
            // graph.
            BackHandler(onBack = onNavigateBack)
            OTAScreenMain(
                onNavigateBack = onNavigateBack,
                camera = camera,
                productImageUrl = productImageUrl,
                updateAvailable = updateAvailable,
                autoUpdate = autoUpdate,
                onSetAutoOTAUpdates = onSetAutoOTAUpdates,
                onStartFirmwareUpdate = onStartFirmwareUpdate,
            )
        }
        defaultTransitionComposable("SUB_FIRMWARE_UPDATE_PROGRESS") {
            // An empty handler swallows system back, so the user cannot leave while an update is
            // in progress.
            BackHandler(onBack = {})
            // A determinate bar using updateProgress is shown only while the status is Updating.
            // Any other status on this route, such as one that has not yet caused navigation,
            // shows the indeterminate finishing screen instead.
            if (firmwareState.updateStatus == CameraSettingsViewModel.FirmwareViewState.UpdateState.Updating) {
                ProgressBarScreen(
                    title = stringResource(R.string.all_updating),
                    progressMessage = stringResource(R.string.all_updating_your_device),
                    productImageUrl = productImageUrl,
                    progress = firmwareState.updateProgress
                )
            } else {
                ProgressScreen(
                    title = stringResource(R.string.all_updating),
                    progressMessage = stringResource(R.string.all_finishing),
                    imageUrl = productImageUrl,
                )
            }
        }
        // Continue leaves the flow. No back handler is installed here, so system back pops to
        // MAIN, the only entry left under it.
        defaultTransitionComposable("SUB_FIRMWARE_UPDATE_DONE") {
            SingleButtonInformationScreen(
                title = stringResource(R.string.all_device_updated),
                infoMessage = stringResource(R.string.all_device_updated_content),
                primaryButtonText = stringResource(R.string.all_continue),
                productImageUrl = productImageUrl,
                onPrimaryClick = onNavigateBack
            )
        }
        // Try again calls onResetState before popping. This moves the status away from Failed, so
        // a later Updating or Failed is a new key value and re-triggers the effect. Popping with
        // inclusive false keeps MAIN, so the stack becomes MAIN alone.
        defaultTransitionComposable("SUB_FIRMWARE_UPDATE_ERROR") {
            ErrorScreen(
                title = stringResource(R.string.all_update_failed),
                message = stringResource(R.string.all_update_failed_content),
                showClose = true,
                showBack = false,
                primaryText = stringResource(R.string.all_try_again),
                secondaryText = stringResource(R.string.all_update_later),
                showSecondary = true,
                onPrimaryClick = {
                    onResetState()
                    navController.popBackStack("SUB_FIRMWARE_UPDATE_MAIN", inclusive = false)
                },
                onSecondaryClick = onNavigateBack,
                onCloseClick = onNavigateBack,
            )
        }
        // Same actions as the update-failed screen. Only the message and the secondary label
        // differ.
        defaultTransitionComposable("SUB_FIRMWARE_CAMERA_NOT_ALIVE_ERROR") {
            ErrorScreen(
                title = stringResource(R.string.all_update_failed),
                message = stringResource(R.string.camera_not_online_after_ota_error),
                showClose = true,
                showBack = false,
                primaryText = stringResource(R.string.all_try_again),
                secondaryText = stringResource(R.string.all_skip_for_now),
                showSecondary = true,
                onPrimaryClick = {
                    onResetState()
                    navController.popBackStack("SUB_FIRMWARE_UPDATE_MAIN", inclusive = false)
                },
                onSecondaryClick = onNavigateBack,
                onCloseClick = onNavigateBack,
            )
        }
    }
}

/**
 * Stateless main screen. It shows the current version, whether an update exists and the
 * auto-update switch, and it offers Continue only when updateAvailable is true.
 */
@Composable
fun OTAScreenMain(
    onNavigateBack: () -> Unit,
    camera: Doorbell,
    productImageUrl: String,
    updateAvailable: Boolean,
    autoUpdate: Boolean,
    onSetAutoOTAUpdates: (Boolean) -> Unit,
    onStartFirmwareUpdate: () -> Unit,
) {
    Scaffold(
        topBar = {
            PelneTroTopBar(
                stringResource(R.string.all_firmware),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onNavigateBack
            )
        },
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = MainTheme.dimens.spacing16)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PelneTroVerticalSpacer16()
            ProductImage(
                imageUrl = productImageUrl,
            )
            PelneTroVerticalSpacer16()
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // firmwareVersion may be null. In that case "0.0.0" is put into the formatted
                // label instead.
                camera.firmwareVersion.let {
                    PelneTroLabelMediumText(
                        text = stringResource(R.string.firmware_version_formatted, it ?: "0.0.0"),
                        textAlign = TextAlign.Center,
                    )
                }
                // The message depends only on updateAvailable, not on the camera's version.
                PelneTroParagraphMediumText(
                    text = if (updateAvailable) {
                        stringResource(R.string.all_device_update_available_content)
                    } else {
                        stringResource(R.string.all_device_updated_content)
                    }
                )
            }

            PelneTroVerticalSpacer48()

            // The switch is controlled. Toggling only calls onSetAutoOTAUpdates, and the switch
            // moves only when the caller passes a new autoUpdate.
            PelneTroLargeIconSwitchItem(
                title = stringResource(R.string.automatic_updates),
                subtitle = stringResource(R.string.automatic_updates_description),
                onCheckedChange = onSetAutoOTAUpdates,
                checked = autoUpdate
            )

            // The weighted spacer takes up all leftover height, which pins the button dock to the
            // bottom.
            Spacer(modifier = Modifier.weight(1f))
            if (updateAvailable) {
                PelneTroButtonDock(modifier = Modifier.padding(bottom = MainTheme.dimens.spacing16)) {
                    // Starting the update does not navigate here. The progress screen appears only
                    // after the caller changes updateStatus to Updating.
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        onClick = onStartFirmwareUpdate
                    )
                }
            }
        }
    }
}

/**
 * Preview with a relaxed mock camera and an empty image URL. It shows the update-available message
 * and the Continue button.
 */
@Preview
@Composable
fun PreviewUpdateAvailable() {
    MainTheme {
        OTAScreenMain(
            onNavigateBack = {},
            camera = mockk(relaxed = true),
            productImageUrl = "",
            updateAvailable = true,
            autoUpdate = false,
            onSetAutoOTAUpdates = {},
            onStartFirmwareUpdate = {},
        )
    }
}

/**
 * Same preview with updateAvailable false. It shows the up-to-date message and no Continue button.
 */
@Preview
@Composable
fun PreviewUpdateUnavailable() {
    MainTheme {
        OTAScreenMain(
            onNavigateBack = {},
            camera = mockk(relaxed = true),
            productImageUrl = "",
            updateAvailable = false,
            autoUpdate = false,
            onSetAutoOTAUpdates = {},
            onStartFirmwareUpdate = {},
        )
    }
}
