/*
 * Shows the success screen after a door position sensor's opening style is changed. The public
 * composable reads the view model's product image URL and passes it, with the caller's texts, to a
 * private composable that draws a one-button information screen. Back presses are swallowed, so
 * only the button leaves the screen.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DoorPositionSensorOpeningStyleSuccessScreen(
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onSuccess: () -> Unit,
    allDone: Boolean,
    title: String,
    infoMessage: String,
) {
    // collectAsState makes the screen recompose each time the view model emits a new image URL.
    SuccessContent(
        imageUrl = doorPositionSensorViewModel.productImageUrl.collectAsState().readImageUrl(),
        onContinue = onSuccess,
        allDone = allDone,
        title = title,
        infoMessage = infoMessage,
    )
    // Swallow back presses so the user cannot leave the success screen.
    BackHandler {}
}

@Composable
private fun SuccessContent(
    imageUrl: String,
    onContinue: () -> Unit,
    allDone: Boolean,
    title: String,
    infoMessage: String,
) {
    // Only the button label depends on allDone, and the click handler stays the same.
    val buttonText = stringResource(if (allDone) R.string.all_done else R.string.all_continue)
    SingleButtonInformationScreen(
        title = title,
        infoMessage = infoMessage,
        primaryButtonText = buttonText,
        productImageUrl = imageUrl,
        onPrimaryClick = onContinue,
    )
}

private fun State<String>.readImageUrl(): String = value

@Preview
@Composable
private fun SuccessScreenPreview1() {
    // The two previews differ only in allDone, so both button labels can be checked. Each passes
    // an empty image URL.
    SuccessContent(
        imageUrl = "",
        onContinue = {},
        allDone = true,
        title = "Setup Complete",
        infoMessage = "Your device is successfully set up and ready to use.",
    )
}

@Preview
@Composable
private fun SuccessScreenPreview2() {
    SuccessContent(
        imageUrl = "",
        onContinue = {},
        allDone = false,
        title = "Setup Complete",
        infoMessage = "Your device is successfully set up and ready to use.",
    )
}
