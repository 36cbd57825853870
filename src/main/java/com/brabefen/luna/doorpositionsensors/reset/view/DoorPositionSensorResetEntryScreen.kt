/*
 * Shows the reset entry screen for a door position sensor and gates the reset behind a
 * confirmation dialog. A local boolean drives the dialog: the reset button sets it, either dialog
 * button clears it, and only confirming navigates to the "RESET" route. System back and the
 * on-screen back button share onNavigateBack.
 */
package com.brabefen.luna.doorpositionsensors.reset.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * Entry Screen to trigger the reset command
 */
@Composable
fun DoorPositionSensorResetEntryScreen(
    controller: NavHostController = rememberNavController(),
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onNavigateBack: () -> Unit
) {
    // Remembered across recompositions so the dialog stays open until a button dismisses it; it
    // starts closed.
    val showResetDialog = remember { mutableStateOf(false) }
    // Collected as Compose state so the screen recomposes whenever the view model's image URL flow
    // emits.
    val imageUrl by doorPositionSensorViewModel.productImageUrl.collectAsState()

    ResetDoorPositionSensorContent(
            imageUrl = imageUrl,
            onResetClick = {
                showResetDialog.value = true
            },
            onNavigateBack = onNavigateBack
    )

    /**
     * PelneTroAlert Dialog to confirm the Reset command action
     */
    if (showResetDialog.value) {
        // Cancel only hides the dialog, while Reset hides it and then navigates, so this screen
        // never sends the reset itself.
        PelneTroAlert(
                title = stringResource(R.string.universal_reset_device_question),
                text = stringResource(R.string.reset_door_position_sensor_dialog_message),
                firstButtonText = stringResource(R.string.all_cancel),
                secondButtonText = stringResource(R.string.all_reset),
                onFirstButtonClick = {
                    showResetDialog.value = false
                },
                onSecondButtonClick = {
                    showResetDialog.value = false

                    /**
                     * Move to the Reset screen
                     */
                    controller.navigate("RESET")
                }
        )
    }

    // Sends the system back press to onNavigateBack, the same callback as the on-screen back
    // button.
    BackHandler(onBack = onNavigateBack)

}

/**
 * Composable Screen CTA to trigger the Reset
 */
@Composable
fun ResetDoorPositionSensorContent(imageUrl: String, onResetClick: () -> Unit, onNavigateBack: () -> Unit) {
    // Stateless, so it can be previewed without a view model.
    SingleButtonInformationScreen(
            title = stringResource(R.string.reset_door_position_sensor),
            infoMessage = stringResource(R.string.reset_door_position_sensor_message),
            primaryButtonText = stringResource(R.string.all_reset),
            onPrimaryClick = onResetClick,
            onBackClick = onNavigateBack,
            productImageUrl = imageUrl
    )
}

@Preview
@Composable
private fun DoorPositionSensorResetEntryScreenPreview() {
    // An empty image URL is passed because the preview has no view model to supply one.
    ResetDoorPositionSensorContent(imageUrl = "", onResetClick = {}, onNavigateBack = {})
}
