/*
 * Shows the first step of Wi-Fi setup: a top bar, an intro paragraph pinned to the top, and a
 * button dock pinned to the bottom. Continue, enter-manually and back go straight to the caller's
 * callbacks. The close icon opens a quit confirmation whose visibility is kept locally. The
 * location dialog is shown and hidden only through the caller's showLocationDialog flag, and its
 * buttons report back through onLocationDialogResult.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * Every callback defaults to a no-op, so the screen can be rendered with no arguments, for example
 * in a preview. A button whose callback is left at its default does nothing.
 */
@Composable
fun WiFiSetupIntroScreen(
    showLocationDialog: Boolean = false,
    onLocationDialogResult: (Boolean) -> Unit = {},
    onQuit: () -> Unit = {},
    onLocationContinue: () -> Unit = {},
    onContinue: () -> Unit = {},
    onBack: () -> Unit = {},
    onEnterManually: () -> Unit = {}
) {
    // Held with remember rather than rememberSaveable, so an open quit dialog is not restored
    // after a configuration change or process recreation.
    var quitConfirmationDialogVisible by remember { mutableStateOf(false) }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // Scaffold supplies paddingValues for the top bar's height, and the content applies
            // them so the intro text starts below the bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.wa_wifi_intro_screen_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBack,
                        actionIcon = Icons.XMARK.resId,
                        onActionClick = {
                            quitConfirmationDialogVisible = true
                        }
                    )
                }
            ) { paddingValues: PaddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // Gives one reference each for the paragraph and the dock, and each reference
                    // is bound by its own constrainAs call below.
                    val (introText, buttonDock) = createRefs()
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(dimens().spacing16)
                            .constrainAs(introText) {
                                // Only the top edge is linked, so the text keeps its natural
                                // height and is not stretched toward the dock.
                                top.linkTo(parent.top)
                            },
                        text = stringResource(R.string.wifi_intro_screen_intro_text)
                    )
                    // Linked only to the parent's bottom, so the dock sits at the bottom of the
                    // padded area whatever the text's height.
                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(buttonDock) {
                            bottom.linkTo(parent.bottom)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.all_continue),
                                onClick = onContinue
                            )
                        },
                        botButton = {
                            PelneTroSecondaryButton(
                                text = stringResource(R.string.all_enter_manually),
                                onClick = onEnterManually
                            )
                        }
                    )
                }
                // This dialog never hides itself. Both of its buttons call
                // onLocationDialogResult(false), and the caller must set showLocationDialog to
                // false for it to disappear.
                if (showLocationDialog) {
                    // The right button calls onLocationDialogResult(false) before
                    // onLocationContinue(), so the caller can clear the dialog flag before acting
                    // on the continue request.
                    PelneTroAlertDialog(
                        title = stringResource(R.string.universal_wifi_intro_screen_location_title),
                        text = stringResource(R.string.universal_wifi_intro_screen_location_content),
                        leftButtonText = stringResource(R.string.all_close),
                        rightButtonText = stringResource(R.string.all_open_settings),
                        leftButtonAction = { onLocationDialogResult(false) },
                        rightButtonAction = {
                            onLocationDialogResult(false)
                            onLocationContinue()
                        },
                    )
                }
                if (quitConfirmationDialogVisible) {
                    // Cancel only hides the dialog. Quit hides it first and then calls onQuit, so
                    // the dialog is already closed if the screen stays in composition.
                    QuitConfirmationAlertDialog.Compose(
                        type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                        onCancel = { quitConfirmationDialogVisible = false },
                        onQuit = {
                            quitConfirmationDialogVisible = false
                            onQuit()
                        }
                    )
                }
            }

        }
    }
}
