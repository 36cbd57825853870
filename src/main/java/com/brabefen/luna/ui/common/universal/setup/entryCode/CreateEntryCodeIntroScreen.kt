/*
 * Shows the intro step of entry-code setup: a product image, a message and a two-button dock, plus
 * a close icon in the top bar that opens a quit confirmation. TrackPage wraps the whole screen for
 * page-view and duration analytics. Each button logs its own event first and then calls the
 * caller's callback. Whether the quit dialog shows is local remembered state: the close icon sets
 * it, and cancel or dismissal clears it. The dialog's quit action reuses onSkip, so quitting and
 * choosing other options lead to the same caller-supplied path.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.setup.DeviceSetupAnalytic
import com.brabefen.luna.analytics.setup.lock.entrycode.EntryCodeEvents
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Only the continue button follows primaryEnabled; the other-options button and the quit dialog
 * stay usable either way. messageRes is used both as the shown paragraph and as the page-view
 * analytic value.
 */
@Composable
fun CreateEntryCodeIntroScreen(
    deviceSerialNumber: String,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    productImageUrl: String,
    onClickPrimary: () -> Unit,
    onSkip: () -> Unit,
    primaryEnabled: Boolean = true,
) {
    // remember keeps this flag across recompositions of this call. It starts false, so the dialog
    // is hidden when the screen first appears.
    var isQuitDialogShown by remember { mutableStateOf(false) }

    // The page-view event gets the resolved message text rather than the resource id, so the
    // logged value depends on the current locale. The duration event is passed as a constructor
    // reference, not as an instance.
    TrackPage(
        event = EntryCodeEvents.BeginPageView(LocalContext.current.getString(messageRes)),
        durationEvent = EntryCodeEvents::BeginPageDuration
    ) {
        // MainTheme must wrap the content so that MainTheme.dimens, used for the paragraph
        // padding, comes from this theme.
        MainTheme {
            Surface {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(titleRes),
                            navIcon = Icons.XMARK.resId,
                            onNavClick = {
                                DeviceSetupAnalytic.log(EntryCodeEvents.BeginQuitClick)
                                isQuitDialogShown = true
                            }
                        )
                    },
                    content = { innerPadding ->
                        ConstraintLayout(
                            modifier = Modifier
                                .padding(innerPadding)
                                .fillMaxHeight()
                        ) {
                            // Each reference is tied to exactly one child through constrainAs; the
                            // destructuring order does not affect the layout.
                            val (paragraph, productImage, dock) = createRefs()

                            ProductImage(
                                modifier = Modifier
                                    .constrainAs(productImage) {
                                        // The image is pinned to the top of the padded area and
                                        // sets where the paragraph starts.
                                        top.linkTo(parent.top)
                                    },
                                imageUrl = productImageUrl
                            )
                            PelneTroParagraphMediumText(
                                modifier = Modifier
                                    .padding(MainTheme.dimens.spacing16)
                                    .constrainAs(paragraph) {
                                        // The paragraph has no bottom constraint, so its vertical
                                        // position follows the height of the loaded image.
                                        top.linkTo(productImage.bottom)
                                    },
                                text = stringResource(messageRes),
                            )

                            // The dock is anchored to the parent's bottom on its own, because
                            // fillMaxHeight makes the layout span the Scaffold content height.
                            PelneTroDoubleButtonDock(
                                modifier = Modifier
                                    .constrainAs(dock) {
                                        bottom.linkTo(parent.bottom)
                                    },
                                topButton = {
                                    val continueText = stringResource(R.string.setup_entry_code_button)
                                    PelneTroPrimaryButton(
                                        text = continueText,
                                        enabled = primaryEnabled,
                                        onClick = {
                                            DeviceSetupAnalytic.log(
                                                EntryCodeEvents.BeginContinueClick(
                                                    continueText
                                                )
                                            )
                                            onClickPrimary()
                                        }
                                    )
                                },
                                botButton = {
                                    val otherOptionsText = stringResource(R.string.setup_entry_code_other_options_button)
                                    PelneTroTertiaryButton(
                                        text = otherOptionsText,
                                        onClick = {
                                            DeviceSetupAnalytic.log(
                                                EntryCodeEvents.BeginSkipClick(
                                                    otherOptionsText
                                                )
                                            )
                                            onSkip()
                                        }
                                    )
                                }
                            )

                            // Swallow system back presses on this screen
                            BackHandler {}
                        }

                        if (isQuitDialogShown) {
                            // These strings are resolved here because stringResource is composable
                            // and cannot be called inside the click callbacks.
                            val title = stringResource(R.string.quit_setup)
                            val message =
                                stringResource(R.string.universal_setup_device_alert_quit_after_registration)
                            val cancel = stringResource(R.string.all_cancel)
                            val quit = stringResource(R.string.quit)
                            // One lambda serves both outside-tap or back dismissal and the cancel
                            // button, so every non-quit exit only hides the dialog and does not
                            // leave the screen.
                            val onDismissRequest: () -> Unit = {
                                isQuitDialogShown = false
                            }

                            // Keypad serials get PelneTroAlertDialog, all others PelneTroAlert;
                            // both show the same texts and run the same callbacks, so a change to
                            // the wording or actions must be made in both branches.
                            if (with(SerialNumberCollectorUtil) { deviceSerialNumber.isPandoraKeypad() }) {
                                // In this dialog the right button is cancel and the left button is
                                // quit; quit calls onSkip without hiding the dialog first.
                                PelneTroAlertDialog(
                                    title = title,
                                    text = message,
                                    rightButtonText = cancel,
                                    leftButtonText = quit,
                                    onDismissRequest = onDismissRequest,
                                    rightButtonAction = onDismissRequest,
                                    leftButtonAction = onSkip
                                )
                            } else {
                                // Here the first button is cancel and the second is quit, the same
                                // mapping as the other branch expressed through this component's
                                // parameter names.
                                PelneTroAlert(
                                    title = title,
                                    text = message,
                                    firstButtonText = cancel,
                                    secondButtonText = quit,
                                    onDismissRequest = onDismissRequest,
                                    onFirstButtonClick = onDismissRequest,
                                    onSecondButtonClick = onSkip
                                )
                            }
                        }
                    })
            }
        }
    }
}

/**
 * The preview parameter provider supplies deviceSerialNumber values for the preview.
 */
@Composable
@Preview
fun CreateEntryCodeIntroScreenPreview(
    @PreviewParameter(CreateEntryCodeIntroScreenPreviewProvider::class) deviceSerialNumber: String
) {
    // Passes a fixed title and message with no-op callbacks, and leaves primaryEnabled at its
    // default of true, so the continue button shows as enabled.
    CreateEntryCodeIntroScreen(
        "",
        R.string.setup_entry_code_title,
        R.string.setup_entry_code_start_message,
        "",
        {},
        {}
    )
}
