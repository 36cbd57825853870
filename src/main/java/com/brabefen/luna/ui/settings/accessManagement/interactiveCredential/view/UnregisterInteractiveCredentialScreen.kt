/*
 * Shows a screen for removing an interactive credential of a given type, with a confirmation
 * dialog, progress spinners and an error banner. The stateful composable collects the view model's
 * state and, in an effect keyed on it, turns each Processing, Success or Failure result into three
 * local flags. The stateless content composable draws the screen from those flags and from string
 * and image resources chosen by the credential type. A removal request takes two taps, because the
 * button only opens the dialog and only the dialog's right button calls the view model. An
 * InitError failure leaves the screen through onNavigateBack, while Bluetooth and network failures
 * are only logged.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialTag
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.UnregisterInteractiveCredentialError
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getUnregisterResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.UnregisterInteractiveCredentialViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A single logger, named by a fixed string, is shared by the screen composable and the success
 * handler below.
 */
private val logger: Logger = LoggerFactory.getLogger("UnregisterInteractiveCredentialScreen")

/**
 * bannerColor is an ARGB integer that the content converts with Color(Int); credentialType picks
 * every title, image and message shown.
 */
@Composable
fun UnregisterInteractiveCredentialScreen(
    viewModel: UnregisterInteractiveCredentialViewModel,
    bannerColor: Int,
    onNavigateBack: () -> Unit,
    credentialType: CredentialType
) {
    val viewState by viewModel.viewState.collectAsState()
    // The error banner flag, which the content can clear through its dismiss callback.
    var showBanner by remember { mutableStateOf(false) }
    // Processing is the spinner during the delete call and initializing is the spinner during view
    // model setup; remember keeps them only while this composable stays in composition.
    var processing by remember { mutableStateOf(false) }
    var initializing by remember { mutableStateOf(false) }

    // The effect restarts whenever the collected state changes, so each new result is handled
    // once; a state flow does not emit a value equal to the current one, so a repeated equal
    // result does not run this block again.
    LaunchedEffect(viewState) {
        when (viewState) {
            is ViewModelResult.Processing -> {
                logger.debug("viewState is Processing")
                // Only the two tags below set a flag, and any other Processing tag leaves both
                // spinners as they were.
                when (viewState.tag) {
                    RegisterInteractiveCredentialTag.UNREGISTER_INTERACTIVE_CREDENTIAL_PROCESSING -> {
                        processing = true
                    }
                    RegisterInteractiveCredentialTag.INIT_UNREGISTER_INTERACTIVE_CREDENTIAL -> {
                        initializing = true
                    }
                    else -> {
                    }
                }
            }
            is ViewModelResult.Success -> {
                // A Success result clears both spinners, whichever operation finished.
                processing = false
                initializing = false
                // The success handler only logs, so a deleted credential does not by itself
                // navigate away from this screen.
                handleSuccessState(
                    (viewState as ViewModelResult.Success<UnregisterInteractiveCredentialViewModel.ViewState>).value
                )
            }
            is ViewModelResult.Failure -> {
                logger.warn("Failed to delete credential")
                processing = false
                initializing = false
                // The cast exposes the failure's cause so that it can be matched against the
                // unregister error types.
                with(viewState as ViewModelResult.Failure) {
                    // Bluetooth and network errors only log, so the spinners close without a
                    // banner and the button stays enabled for another try.
                    when (this.cause) {
                        is UnregisterInteractiveCredentialError.BLEConnectionError -> {
                            logger.warn("Bluetooth connection failed")
                        }
                        is UnregisterInteractiveCredentialError.NetworkError -> {
                            logger.warn("Network connection failed")
                        }
                        is UnregisterInteractiveCredentialError.InitError -> {
                            logger.warn("Init failed, return!")
                            // Setup failed, so the screen has nothing to act on and leaves at
                            // once.
                            onNavigateBack()
                        }
                        else -> {
                            // Any other cause shows the banner, which also disables the remove
                            // button until the banner is dismissed.
                            showBanner = true
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    // The dismiss lambda ignores the Boolean it receives and always hides the banner; the
    // right-button lambda starts the unregister request.
    UnregisterInteractiveCredentialContent(
        bannerColor,
        onNavigateBack,
        processing,
        initializing,
        showBanner,
        { showBanner = false },
        { viewModel.unregisterInteractiveCredential() },
        credentialType
    )
}

/**
 * InitViewModelSuccess and any other state do nothing; only DeleteCredentialSuccess writes a log
 * line.
 */
private fun handleSuccessState(state: UnregisterInteractiveCredentialViewModel.ViewState) {
    when (state) {
        UnregisterInteractiveCredentialViewModel.ViewState.InitViewModelSuccess -> {
        }
        is UnregisterInteractiveCredentialViewModel.ViewState.DeleteCredentialSuccess -> {
            logger.info("Delete credential successfully")
        }
        else -> {
        }
    }
}

/**
 * Stateless apart from the dialog flag, so it can be shown with fixed flag values and no view
 * model.
 */
@Composable
fun UnregisterInteractiveCredentialContent(
    bannerColor: Int,
    onNavigateBack: () -> Unit,
    isProcessing: Boolean,
    isInitializing: Boolean,
    showBanner: Boolean,
    onBannerDismissClick: (Boolean) -> Unit,
    onClickRight: () -> Unit,
    credentialType: CredentialType
) {
    var showDialog by remember { mutableStateOf(false) }
    // Every resource id below comes from this lookup, so each credential type shows its own texts
    // and image.
    val unregisterResData = credentialType.getUnregisterResData()

    MainTheme {
        Surface {
            Box {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(unregisterResData.titleSrcId),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onNavigateBack
                        )
                    }
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize()
                    ) {
                        // Three references that tie the icon, text and button dock into one
                        // vertical layout.
                        val (topIcon, mainText, buttonDock) = createRefs()

                        // Icon image
                        Image(
                            painterResource(unregisterResData.imageSrcId),
                            contentDescription = null,
                            modifier = Modifier.constrainAs(topIcon) {
                                // The icon sits IconTopOffset, which is 90 dp, below the top of
                                // the area and is centred by linking both sides to the parent.
                                top.linkTo(parent.top, margin = IconTopOffset)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        )

                        // Content text
                        PelneTroParagraphMediumText(
                            modifier = Modifier.constrainAs(mainText) {
                                // The text follows the icon with a ContentGap of 44 dp and is
                                // centred in the same way.
                                top.linkTo(topIcon.bottom, margin = ContentGap)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                            text = stringResource(unregisterResData.contentSrcId)
                        )

                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttonDock) {
                                // The dock is pinned to the bottom, so the gap between text and
                                // button changes with screen height.
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                        ) {
                            PelneTroTertiaryButton(
                                text = stringResource(unregisterResData.buttonSrcId),
                                // Disabled while the error banner is shown
                                enabled = !showBanner,
                                onClick = { showDialog = true }
                            )
                        }
                    }

                    // The right button closes the dialog before it calls onClickRight, so the
                    // dialog does not stay open behind the spinner.
                    if (showDialog) {
                        // Show alert dialog
                        PelneTroAlertDialog(
                            title = stringResource(unregisterResData.dialogTitleSrcId),
                            text = stringResource(unregisterResData.dialogContentSrcId),
                            leftButtonText = stringResource(R.string.all_cancel),
                            rightButtonText = stringResource(R.string.face_unregistered_alert_dialog_right_button_content),
                            leftButtonAction = { showDialog = false },
                            rightButtonAction = {
                                showDialog = false
                                onClickRight()
                            },
                        )
                    }

                    // The delete spinner uses loading text chosen by the credential type.
                    if (isProcessing) {
                        PelneTroProgressSpinnerModal(
                            text = stringResource(unregisterResData.loadingSrcId)
                        )
                    }

                    // The setup spinner uses the generic loading string; if both flags are set,
                    // both modals are drawn.
                    if (isInitializing) {
                        PelneTroProgressSpinnerModal(
                            text = stringResource(R.string.loading)
                        )
                    }
                }

                // The banner is a sibling of the Scaffold inside the Box, so it is drawn on top of
                // the scaffold content when visible.
                PelneTroNegativeBanner(
                    message = stringResource(unregisterResData.bannerSrcId),
                    visible = showBanner,
                    backgroundColor = Color(bannerColor),
                    hasLeadingIcon = true,
                    hasButton = true,
                    onDismiss = onBannerDismissClick
                )
            }
        }
    }
}

/**
 * Spacing for the icon and text constraints above.
 */
private val IconTopOffset = 90.dp
private val ContentGap = 44.dp
