/*
 * Shows the final screen of door position sensor setup, with a product image and a single button.
 * The view model's product image URL is collected as Compose state and passed, along with the
 * completion callback, into SuccessContent. SuccessContent fills the shared single-button
 * information layout with the setup-complete strings. An empty BackHandler swallows back presses,
 * so the button's onCompleteSetup call is the only exit from this screen.
 */
package com.brabefen.luna.doorpositionsensors.success.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DoorPositionSensorSuccessScreen(
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onCompleteSetup: () -> Unit
) {
    // The no-argument collectAsState overload only exists for StateFlow, so the current URL is
    // available on the first composition, and a later emission recomposes the screen with the new
    // image.
    val currentProductImage = doorPositionSensorViewModel.productImageUrl.collectAsState()

    SuccessContent(currentProductImage.value, { onCompleteSetup() })
    BackHandler {
        // Back navigation is blocked on this screen
    }
}

@Composable
fun SuccessContent(
    imageUrl: String,
    onCompleteSetup: () -> Unit
) {
    // This composable takes no view model, which lets the preview below render it with plain
    // values.
    SingleButtonInformationScreen(
        title = stringResource(R.string.all_setup_complete),
        infoMessage = stringResource(R.string.door_position_sensor_setup_complete_content),
        primaryButtonText = stringResource(R.string.all_done),
        onPrimaryClick = onCompleteSetup,
        productImageUrl = imageUrl
    )
}

@Preview
@Composable
fun SuccessScreenPreview() {
    SuccessContent(
        imageUrl = "",
        onCompleteSetup = {},
    )
}
