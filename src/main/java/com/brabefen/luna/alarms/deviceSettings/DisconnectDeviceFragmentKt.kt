/*
 * Renders the screen for disconnecting an alarm device and passes every user action back to the
 * caller through lambdas. Its only local state is whether the confirmation dialog is open. The
 * caller drives the screen through result, which swaps the whole body for a progress spinner while
 * processing, and through isEnabled, which shows the failure banner and turns on back-press
 * handling. The disconnect button opens the dialog or calls onDisconnectClick directly, depending
 * on houseUsers. Only the dialog's confirm button calls onDisconnectConfirmed.
 */
@file:JvmName("DisconnectDeviceFragmentKt")

package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * device is only forwarded to onDisconnectConfirmed, possibly as null. statusBarColor is an ARGB
 * int used both as the banner background and as the status bar color set after a back press.
 */
@Composable
fun DisconnectDeviceScreen(
    device: AlarmDevice?,
    statusBarColor: Int,
    isEnabled: Boolean,
    onLoadingChange: (Boolean) -> Unit,
    result: ViewModelResult<MessageResponse>?,
    houseUsers: List<HouseUser>,
    isPrimaryEnabled: Boolean,
    onBackClick: () -> Unit,
    onDisconnectConfirmed: (AlarmDevice?) -> Unit,
    productImageUrl: String?,
    onGetHelpClick: () -> Unit,
    onDisconnectClick: () -> Unit,
) {
    // Used only in the back handler below, to set the status bar color.
    val controller = rememberSystemUiController()
    // Coroutines launched in this scope are cancelled when this composable leaves the composition,
    // so a pending delayed status bar update is dropped if the screen goes away.
    val scope = rememberCoroutineScope()

    // remember keeps the flag across recompositions but not across configuration changes, so an
    // open dialog closes on rotation.
    var isDialogVisible by remember { mutableStateOf(false) }

    // The dialog is composed outside the MainTheme block below, so anything MainTheme provides to
    // its content does not reach the dialog.
    if (isDialogVisible) {
        // Both buttons close the dialog first. Only the right one also reports the confirmation,
        // passing device exactly as this screen received it.
        PelneTroAlertDialog(
            title = stringResource(id = com.brabefen.luna.R.string.disconnect_device_question_title),
            text = stringResource(id = com.brabefen.luna.R.string.disconnect_device_instructions),
            leftButtonText = stringResource(id = com.brabefen.luna.R.string.all_cancel),
            rightButtonText = stringResource(id = com.brabefen.luna.R.string.disconnect),
            leftButtonAction = { isDialogVisible = false },
            rightButtonAction = {
                isDialogVisible = false
                onDisconnectConfirmed(device)
            }
        ) {
            // This trailing lambda runs when the dialog is dismissed without a button. It just
            // closes the dialog, so the disconnect is not confirmed.
            isDialogVisible = false
        }
    }

    MainTheme {
        Surface {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // Only a Processing result shows the spinner. Any other value of result, including
                // null, shows the normal content, and a failure is reported through the banner
                // rather than here.
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = com.brabefen.luna.R.string.disconnect_device),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBackClick,
                        )
                    }
                ) { paddingValues ->
                    when (result) {
                        is ViewModelResult.Processing -> Column(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The spinner is centered in the padded area and replaces the buttons,
                            // so disconnect cannot be pressed again while processing.
                            PelneTroProgressSpinner(
                                text = stringResource(id = com.brabefen.luna.R.string.disconnecting_device_status)
                            )
                        }
                        else -> ConstraintLayout(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize()
                        ) {
                            // The image is pinned to the top and the text sits below it. The
                            // button dock is anchored only to the parent bottom, independent of
                            // the other two.
                            val (productImage, text, buttons) = createRefs()

                            ProductImage(
                                imageUrl = productImageUrl,
                                modifier = Modifier.constrainAs(productImage) {
                                    top.linkTo(parent.top)
                                }
                            )
                            PelneTroParagraphMediumText(
                                text = stringResource(com.brabefen.luna.R.string.disconnect_device_content),
                                modifier = Modifier
                                    .padding(MainTheme.dimens.spacing16)
                                    .constrainAs(text) {
                                        top.linkTo(productImage.bottom)
                                    }
                            )
                            PelneTroDoubleButtonDock(
                                modifier = Modifier
                                    .constrainAs(buttons) {
                                        bottom.linkTo(parent.bottom)
                                    },
                                topButton = {
                                    PelneTroPrimaryButton(
                                        text = stringResource(id = com.brabefen.luna.R.string.disconnect),
                                        enabled = isPrimaryEnabled,
                                        onClick = {
                                            // Without any house users the disconnect is confirmed in a dialog first
                                            when {
                                                // With, for example, one house user, the click skips
                                                // the dialog and goes straight to onDisconnectClick,
                                                // so onDisconnectConfirmed is not called on this
                                                // path.
                                                houseUsers.isEmpty() -> isDialogVisible = true
                                                else -> onDisconnectClick()
                                            }
                                        },
                                    )
                                },
                                botButton = {
                                    PelneTroTertiaryButton(
                                        text = stringResource(id = com.brabefen.luna.R.string.get_help),
                                        onClick = onGetHelpClick,
                                    )
                                }
                            )
                        }
                    }
                }

                // Composed after the Scaffold in the same Box, so it draws over the top of the
                // content. Its visibility comes only from isEnabled, and on dismiss it forwards
                // its new visibility to onLoadingChange.
                PelneTroNegativeBanner(
                    message = stringResource(id = com.brabefen.luna.R.string.failed_to_disconnect_device),
                    visible = isEnabled,
                    backgroundColor = Color(statusBarColor),
                    hasLeadingIcon = true,
                    onDismiss = { visible ->
                        onLoadingChange(visible)
                    }
                )
            }
        }
    }

    // Back presses are intercepted only while isEnabled is true, the same flag that shows the
    // banner. Otherwise the default back behavior applies.
    BackHandler(enabled = isEnabled) {
        scope.launch {
            // Reports false first, so the caller can turn isEnabled off, which hides the banner
            // and disables this handler.
            onLoadingChange(false)
            // The status bar is recolored 300 ms after the callback rather than in the same frame.
            delay(300)
            // Uses the same statusBarColor that serves as the banner background.
            controller.setStatusBarColor(
                color = Color(statusBarColor),
            )
        }
    }
}
