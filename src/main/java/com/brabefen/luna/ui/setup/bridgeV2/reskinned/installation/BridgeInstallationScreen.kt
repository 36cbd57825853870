/*
 * Shows the bridge installation step of device setup. The screen reads two state flows: the shared
 * setup view model supplies initialization, image URL, bridge type, error, help URL and quit type,
 * and the screen's own view model supplies the step resource, step names and permission flags.
 * Once the shared state reports initialized, the screen loads its step resource into its own view
 * model and shows an information screen with up to two buttons. An error overlay, a Wi-Fi scanning
 * permission prompt and a quit dialog are layered on top of that content. All navigation goes back
 * to the caller through callbacks, and analytics is sent only when onTrack is given.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonTertiary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.PermissionChecking
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.BridgeSetupReskinnedViewModel
import com.brabefen.luna.ui.setup.bridgeV2.reskinned.SetupBridgeSteps
import com.brabefen.luna.utils.Error
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

/**
 * When onTrack is null, no tracking events are sent. The shared bridgeSetupViewModel must be
 * supplied by the caller, while the step view model defaults to a Hilt-scoped instance.
 */
@Composable
fun BridgeInstallationScreen(
    bridgeSetupViewModel: BridgeSetupReskinnedViewModel,
    viewModel: BridgeInstallationViewModel = hiltViewModel(),

    onGetHelp: (url: String) -> Unit,
    onGoToKeyChain: () -> Unit,
    onQuit: () -> Unit,
    onGoToStep: (step: String) -> Unit,
    onTrack: ((TrackingEventTrigger, SetupBridgeSteps, BridgeType?) -> Unit)? = null,

) {
    // Both flows are collected with lifecycle awareness, so state updates are only applied while
    // the screen is at least started.
    val bridgeViewState by bridgeSetupViewModel.viewState.collectAsStateWithLifecycle()
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()

    // The effect is keyed on the initialized flag. It also runs on first composition, when the
    // flag may still be false, which is why the guard below is needed. It runs again whenever the
    // flag changes.
    LaunchedEffect(key1 = bridgeViewState.initialized) {
        if (bridgeViewState.initialized) {
            // The step resource depends on the bridge type, so it can only be resolved after the
            // shared setup data has loaded.
            viewModel.initSetupResource(bridgeViewState.imageUrl, bridgeViewState.bridgeType)
        }
    }

    // Before the resource loads, this falls back to the empty string resource. The same text is
    // used for the message and for the PageView tracking label.
    val content = stringResource(viewState.bridgeInstallationResource?.content ?: R.string.empty_string)

    // Pausing records a PageExit and resuming records a PageView for the current step. Both are
    // skipped while bridgeType is still null.
    DisposableEffectWithLifecycle(
        onPause = {
            bridgeViewState.bridgeType?.let { onTrack?.invoke(TrackingEventTrigger.PageExit, viewState.currentStep, it) }
        },
        onResume = {
            bridgeViewState.bridgeType?.let {
                onTrack?.invoke(
                    TrackingEventTrigger.PageView(content),
                    viewState.currentStep,
                    it
                )
            }
        }
    )

    // Back presses are swallowed on this screen
    BackHandler {}

    // The surface and box stay in place even while loading, so the overlays below can show at any
    // time.
    MainTheme {
        Surface {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (!bridgeViewState.initialized) {
                    // A spinner with no text is shown until the shared setup state is initialized.
                    PelneTroProgressSpinner(text = "")
                } else {
                    // Each button is shown only when the resource gives it a text resource. For
                    // example, a resource with no secondaryButtonText hides the help button
                    // entirely.
                    val primaryBtnContent = viewState.bridgeInstallationResource?.primaryButtonText?.let { stringResource(it) }
                    val secondaryBtnContent = viewState.bridgeInstallationResource?.secondaryButtonText?.let { stringResource(it) }
                    val deviceName = stringResource(id = R.string.setup_device_common)

                    // The title is always the common device setup string, whatever the step.
                    DynamicButtonInformationScreen(
                        showPrimaryButton = primaryBtnContent != null,
                        primaryButtonText = primaryBtnContent,
                        showSecondaryButton = secondaryBtnContent != null,
                        secondaryButtonText = secondaryBtnContent,
                        infoMessage = content,
                        title = deviceName,
                        icon = {
                            ProductImage(
                                imageUrl = viewState.imageUrl,
                                imageResId = viewState.bridgeInstallationResource?.imageResource
                            )
                        },
                        onBackClick = {
                            bridgeViewState.bridgeType?.let {
                                // The quit button is tracked first and then only opens the
                                // confirmation dialog. Leaving setup happens later, through
                                // onQuit.
                                onTrack?.invoke(
                                    TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit),
                                    viewState.currentStep,
                                    it
                                )
                            }
                            viewModel.toggleShowQuitPopup(true)
                        },
                        onPrimaryClick = {
                            bridgeViewState.bridgeType?.let {
                                // The click is tracked before the branch below, so it is recorded
                                // even when the permission prompt stops the step from advancing.
                                onTrack?.invoke(
                                    TrackingEventTrigger.ButtonClick(TrackingEventButtonPrimary(primaryBtnContent ?: "")),
                                    viewState.currentStep,
                                    it
                                )
                            }
                            if (viewState.needCheckPermission && !viewState.hasPermission) {
                                // If the step needs a permission that is not yet held, the
                                // rationale prompt is shown instead of moving on.
                                viewModel.toggleShowPermissionRationale(true)
                            } else {
                                // The next step is passed to the navigator as its enum name
                                // string.
                                onGoToStep.invoke(viewState.nextStep.name)
                            }
                        },
                        onSecondaryClick = {
                            bridgeViewState.bridgeType?.let {
                                // The secondary button is tracked as a tertiary button event and
                                // opens the help URL from the shared setup state.
                                onTrack?.invoke(
                                    TrackingEventTrigger.ButtonClick(TrackingEventButtonTertiary(secondaryBtnContent ?: "")),
                                    viewState.currentStep,
                                    it
                                )
                            }
                            onGetHelp.invoke(bridgeViewState.getHelpUrl)
                        }
                    )
                }

                // The overlay is always composed, and showContent decides whether anything
                // appears. For an UnknownError the primary action goes to the keychain; for any
                // other error it retries loading through the shared view model.
                ErrorScreen(
                    isVisible = true,
                    showContent = bridgeViewState.error != null,
                    title = stringResource(id = R.string.add_comment_alert_no_text_title),
                    message = stringResource(id = bridgeViewState.error?.defaultMessageId ?: R.string.empty_string),
                    showBack = false,
                    showClose = true,
                    showSecondary = true,
                    showTertiary = false,
                    primaryText = if (bridgeViewState.error is Error.UnknownError) stringResource(id = R.string.all_back_to_homepage) else stringResource(id = R.string.try_again),
                    secondaryText = stringResource(id = R.string.get_help),
                    onCloseClick = {
                        viewModel.toggleShowQuitPopup(true)
                    },
                    onPrimaryClick = {
                        if (bridgeViewState.error is Error.UnknownError) {
                            onGoToKeyChain.invoke()
                        } else {
                            bridgeSetupViewModel.getDeviceResource()
                        }
                    },
                    onSecondaryClick = {
                        onGetHelp.invoke(bridgeViewState.getHelpUrl)
                    }
                )

                // The prompt appears only when a permission is needed, is not yet held, and the
                // rationale has been requested by a primary click.
                if (!viewState.hasPermission && viewState.showPermissionRationale && viewState.needCheckPermission) {
                    // Granting the permission is handled by the view model. Dismissing only hides
                    // the prompt, so the next primary click asks again.
                    PermissionChecking(
                        permissionType = PermissionCheckingType.WifiScanning,
                        onGranted = {
                            viewModel.onPermissionGranted()
                        },
                        onDismiss = {
                            viewModel.toggleShowPermissionRationale(false)
                        }
                    )
                }

                if (viewState.showQuitConfirmationDialog) {
                    // Cancelling clears the dialog flag. Quitting calls onQuit without clearing
                    // the flag, so the caller is expected to leave the screen.
                    QuitConfirmationAlertDialog.Compose(
                        type = bridgeViewState.quitSetupType,
                        onCancel = { viewModel.toggleShowQuitPopup(false) },
                        onQuit = {
                            onQuit.invoke()
                        }
                    )
                }
            }
        }
    }
}
