/*
 * Shows the first step of the Wi-Fi setup flow: a picture, a description and a Continue button
 * under a top bar whose X asks to quit. The stateful screen keeps two local flags, reads the view
 * model's UI state and passes both, with its callbacks, into a stateless layout. Continue checks
 * the Bluetooth manager: if Bluetooth is disabled, an error overlay appears; otherwise the
 * caller's next-screen navigation runs. Closing the screen or dismissing the error opens a quit
 * confirmation, and confirming it hands control to the caller's house-lock navigation.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberScreenNoBle
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun XmWifiSetupIntroductionScreen(
    onNavigateNextScreen: () -> Unit,
    onNavigateHouseLock: () -> Unit,
    finishActivity: () -> Unit,
    viewModel: XmWifiSetupViewModel
) {
    // Both flags are held with remember, so they reset if the screen leaves composition; the first
    // drives the error overlay, the second drives the quit dialog.
    var showBluetoothDialog by remember { mutableStateOf(false) }
    var showQuitDialog by remember { mutableStateOf(false) }
    // Collection runs only while the lifecycle is at least STARTED, and the lockIsNull value it
    // brings decides whether any content is drawn.
    val uiState by viewModel.wifiConfigureUiState.collectAsStateWithLifecycle()

    XmWifiSetupIntroductionUI(
        showSerialNumberError = showBluetoothDialog,
        showQuitDialog = showQuitDialog,
        onClose = {
            showQuitDialog = true
        },
        onContinueClick = {
            if (BrabeFenBluetoothManager.getInstance().state == BrabeFenBluetoothManager.State.BluetoothDisabled) {
                // The Bluetooth state is read from the singleton at click time, not observed, so
                // turning Bluetooth on changes nothing until Continue or Try again is pressed
                // again.
                showBluetoothDialog = true
            } else {
                onNavigateNextScreen()
            }
        },
        onErrorNavigateBack = {
            showQuitDialog = true
        },
        onQuitDismiss = {
            showQuitDialog = false
        },
        onQuitConfirm = onNavigateHouseLock,
        onLockIsNull = finishActivity,
        state = uiState
    )

    BackHandler(enabled = false) {
    }
}

/**
 * Every callback is nullable and called with ?.invoke, so passing null or leaving the default
 * makes that action do nothing; the preview relies on this.
 */
@Composable
fun XmWifiSetupIntroductionUI(
    showSerialNumberError: Boolean = false,
    showQuitDialog: Boolean = false,
    onClose: (() -> Unit)? = {},
    onContinueClick: (() -> Unit)? = {},
    onErrorNavigateBack: (() -> Unit)? = {},
    onQuitDismiss: (() -> Unit)? = {},
    onQuitConfirm: (() -> Unit)? = {},
    onLockIsNull: (() -> Unit)? = {},
    state: XmWifiSetupViewModel.WifiConfigureUiState
) {
    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                PelneTroTopBar(title = stringResource(id = R.string.xm_wifi_setup_introduction_title),
                    navIcon = Icons.XMARK.resId,
                    onNavClick = { onClose?.invoke() })
            }) { paddingValues ->
                ConstraintLayout(Modifier.padding(paddingValues).fillMaxSize()) {
                    // The callback runs during composition rather than from an event, so it fires
                    // again on each recomposition while lockIsNull stays true, and no content is
                    // laid out.
                    if (state.lockIsNull) {
                        onLockIsNull?.invoke()
                    } else {
                        val (image, textDescription, buttonDock) = createRefs()
                        // The aspect ratio is width over height, so on a 360dp-wide layout the
                        // image is 230.4dp tall.
                        Image(
                            painter = painterResource(id = R.drawable.xm_wifi_setup_introduction),
                            contentDescription = null,
                            modifier = Modifier
                                .constrainAs(image) {
                                    top.linkTo(parent.top)
                                }
                                .fillMaxWidth()
                                .aspectRatio(1.5625f))
                        // The text is chained below the image, and the padding comes before
                        // constrainAs, so the 16 spacing surrounds the text inside its constrained
                        // slot.
                        PelneTroParagraphMediumText(
                            text = stringResource(id = R.string.xm_wifi_setup_introduction_description),
                            modifier = Modifier
                                .padding(MainTheme.dimens.spacing16)
                                .constrainAs(textDescription) {
                                    top.linkTo(image.bottom)
                                })

                        // The dock is pinned to the parent's bottom on its own and does not depend
                        // on where the text ends.
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttonDock) {
                                bottom.linkTo(parent.bottom)
                            }
                        ) {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.continue_string),
                                onClick = { onContinueClick?.invoke() })
                        }
                    }
                }
            }
            // The overlay is composed after the Scaffold in the same Surface, so it covers the
            // screen; Try again reuses the Continue logic and therefore checks Bluetooth again.
            if (showSerialNumberError) {
                ErrorValidatingSerialNumberScreenNoBle(
                    Modifier.systemBarsPadding(),
                    onTryAgainClicked = onContinueClick,
                    onDismissClicked = onErrorNavigateBack
                )
                BackHandler(enabled = false) {
                    // Do nothing for hardware back nav
                }
            }

            // This dialog is composed after the error overlay, so dismissing the error shows it on
            // top while the overlay stays up; cancel clears only the quit flag.
            if (showQuitDialog) {
                QuitConfirmationAlertDialog.Compose(QuitConfirmationAlertDialog.Type.QuitXmWifiSetup,
                    onCancel = { onQuitDismiss?.invoke() },
                    onQuit = { onQuitConfirm?.invoke() })
            }
        }
    }
}

@Preview
@Composable
private fun XmWifiSetupIntroductionUIPreview() {
    // The preview uses every default callback and shows neither overlay.
    XmWifiSetupIntroductionUI(
        state = XmWifiSetupViewModel.WifiConfigureUiState(
            isLoading = false
        )
    )
}
