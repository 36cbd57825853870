/*
 * Shows the Matter pairing code and lets the user copy it before moving on. The stateful entry
 * point reads the commissioning info from MatterViewModel and hands only the code and callbacks to
 * the stateless screen, which the preview also uses. The stateless screen keeps its own UI state:
 * a snackbar host, a composition-bound coroutine scope and a flag that records whether the copy
 * button was pressed. That flag is the only thing that enables Next, so the user must copy the
 * code before they can continue.
 */
package com.brabefen.luna.ui.settings.matter.screen

import android.os.Build

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.matter.extension.formatPairingCode
import com.brabefen.luna.ui.settings.matter.viewmodel.MatterViewModel
import com.brabefen.luna.utils.BrabeFenUtils

import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainFontFamilies
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.launch

import com.pelnetro.design.composables.SmartResSnackBarHost

/**
 * The screen showing the Matter pairing code so the user can copy it into the Matter app
 */
@Composable
fun ConnectToMatterAppPairingCodeScreen(
    viewModel: MatterViewModel,
    onBackPressed: () -> Unit,
    onNext: () -> Unit,
) {
    // Each new value emitted by the view model's state triggers recomposition, so the displayed
    // code always matches the latest commissioning info.
    val commissioningInfo by viewModel.matterCommissioningInfo.collectAsState()

    // Only the plain string and callbacks are passed down, which keeps the stateless screen
    // independent of the view model and usable in the preview.
    ConnectToMatterAppPairingCodeStatelessScreen(
        pairingCode = commissioningInfo.pairingCode,
        onBackPressed = onBackPressed,
        onNext = onNext,
    )
}

/**
 * The stateless version of the screen showing the Matter pairing code; the next button is enabled once the code was copied
 */
@Composable
fun ConnectToMatterAppPairingCodeStatelessScreen(
    pairingCode: String,
    onBackPressed: () -> Unit,
    onNext: () -> Unit,
) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarState = remember { SnackbarHostState() }
    // Needed because showSnackbar is a suspend function; coroutines launched here are cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Starts false and is never reset on this screen. It uses remember rather than saved state, so
    // it returns to false if the activity is recreated.
    var showSuccessMessage by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {

        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.matter_connect_to_matter_app_title),
                    navIcon = com.pelnetro.design.theme.Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed)
            },
            bottomBar = {
                PelneTroButtonDock {
                    // Placed in the bottom dock so the copy confirmation appears just above the
                    // Next button.
                    SmartResSnackBarHost(snackbarHostState = snackbarState)

                    // Stays disabled until the first successful copy. Once enabled, it remains
                    // enabled for as long as the flag lives.
                    PelneTroPrimaryButton(
                        onClick = onNext,
                        enabled = showSuccessMessage,
                        text = stringResource(R.string.universal_next),
                    )
                }
            }
        ) {paddingValues ->

            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .padding(top = MainTheme.dimens.spacing28),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.matter_connect_to_matter_app_pairing_code_info_message),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )

                PelneTroVerticalSpacer28()

                // Only the formatted text is displayed; the clipboard receives the unformatted
                // pairingCode.
                Text(
                    text = formatPairingCode(pairingCode),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = MainFontFamilies.proximaNova,
                    textAlign = TextAlign.Center,
                )

                PelneTroVerticalSpacer16()

                // Fixed width so the button does not stretch with the centered column.
                PelneTroSecondaryButton(
                    modifier = Modifier.width(MainTheme.dimens.spacing160),
                    text = stringResource(R.string.matter_connect_to_matter_app_pairing_code_copy_button_text),
                    icons = Icons.COPY,
                    onClick = {
                        coroutineScope.launch {
                            // copy the pairing code to the clipboard
                            BrabeFenUtils.setDevicePrimaryClipData(
                                context,
                                pairingCode,
                                pairingCode
                            )

                            // Runs only after the clipboard call returns, so an exception there
                            // ends the coroutine and leaves Next disabled.
                            showSuccessMessage = true

                            // S_V2 is API 32. From Android 13 on, the system shows its own
                            // confirmation when an app copies to the clipboard, so the snackbar
                            // appears only on older versions.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                // Suspends until the snackbar is dismissed. Repeated taps launch
                                // separate coroutines, and the host state shows their snackbars
                                // one after another.
                                snackbarState.showSnackbar(
                                    message = context.getString(R.string.matter_connect_to_matter_app_pairing_code_toast_text),
                                    duration = SnackbarDuration.Short,
                                )
                            }
                        }
                    },
                )

                PelneTroVerticalSpacer28()

                // Not given TextAlign.Center, unlike the info message above, so it uses the text
                // component's default alignment.
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.matter_connect_to_matter_app_pairing_code_sub_text_message),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Preview for the ConnectToMatterAppPairingCodeStatelessScreen composable function
 */
@Preview
@Composable
fun ConnectToMatterAppPairingCodeStatelessScreenPreview() {
    // Uses a fixed 21-digit sample so the preview shows a code of realistic length without a view
    // model.
    ConnectToMatterAppPairingCodeStatelessScreen(
        pairingCode = "123456789012345678901",
        onBackPressed = { },
        onNext = { },
    )
}
