/*
 * Shows a progress screen while firmware is installed on a list of alarm devices. It has a spinner
 * message giving the position of the device being worked on, and a Continue button. The screen
 * reads only the devicesToUpdate list from the view state. A device counts as finished once its
 * failedToUpdate field is non-null, whatever value it holds, and the position shown comes from
 * that count. Nothing here changes the view state, and three previews render it with all, none and
 * some devices finished.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * The layout is rebuilt from viewState on recomposition, so the shown position moves only when the
 * caller passes a devicesToUpdate list that is not equal to the previous one.
 */
@Composable
fun InstallingOTAUpdatesScreen(viewState: AlarmFirmwareViewState, onContinue: () -> Unit) {
    Surface {
        // The content lambda receives the space taken by the top and bottom bars as padding, and
        // the column applies it so the text does not sit under them.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = InstallingTitleLambda,
            bottomBar = {
                PelneTroButtonDock {
                    // Tapping only calls onContinue; what happens next is left to the caller.
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.all_continue),
                        onClick = onContinue
                    )
                }
            },
            content = { padding ->
                val devices = viewState.devicesToUpdate
                // Device currently being updated: one past those already finished, capped at the total
                val currentCount = remember(devices) {
                    // Both true and false count as finished, and only null means pending. With
                    // four devices and two finished, 2 + 1 = 3 is shown. With three or four
                    // finished, the cap yields 4. An empty list gives 0 + 1 >= 0, so 0.
                    val alreadyUpdatedDevices =
                        devices.count { deviceToUpdate -> deviceToUpdate.failedToUpdate != null }
                    // The value is kept by remember, keyed on devices, so it is recomputed only
                    // when the list changes by equality; nothing in this file writes to the state
                    // afterwards.
                    mutableIntStateOf(
                        if (alreadyUpdatedDevices + 1 >= devices.size) devices.size
                        else alreadyUpdatedDevices + 1
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A fixed explanation, padded at the sides and the top, sits above the spinner
                    // box.
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .padding(top = MainTheme.dimens.spacing28),
                        text = stringResource(R.string.ota_update_updating_description)
                    )
                    // The box fills the rest of the column, so the spinner is centred in the space
                    // left below the text.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The list size picks the plural form, and the current position and the
                        // total fill the two format arguments; with two of four finished they are
                        // 3 and 4.
                        val updatingMessage = LocalContext.current.resources.getQuantityString(
                            R.plurals.ota_update_updating_progress_message,
                            viewState.devicesToUpdate.size,
                            currentCount.value,
                            viewState.devicesToUpdate.size
                        )
                        PelneTroProgressSpinner(text = updatingMessage)
                    }
                }
            }
        )
    }
}

/**
 * All four devices have a non-null failedToUpdate, so the count is 4 and the cap keeps the message
 * arguments at 4 and 4.
 */
@Preview
@Composable
fun AllUpdatedPreview() {
    InstallingOTAUpdatesScreen(
        viewState = AlarmFirmwareViewState(
            alarm = AlarmHub.default(),
            isFirmwareUpdateAvailable = true,
            devicesToUpdate = listOf(
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    false,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    true,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    true,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    false,
                    false),
            ),
            processingState = AlarmFirmwareViewState.ProcessingState.IDLE
        ),
        onContinue = {}
    )
}

/**
 * Every failedToUpdate is null, so no device is finished and the arguments are 1 and 4.
 */
@Preview
@Composable
fun NoneUpdatedPreview() {
    InstallingOTAUpdatesScreen(
        viewState = AlarmFirmwareViewState(
            alarm = AlarmHub.default(),
            isFirmwareUpdateAvailable = true,
            devicesToUpdate = listOf(
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    null,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    null,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    null,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    null,
                    false),
            ),
            processingState = AlarmFirmwareViewState.ProcessingState.IDLE
        ),
        onContinue = {}
    )
}

/**
 * Two devices have a non-null failedToUpdate and two are null, so the arguments are 3 and 4.
 */
@Preview
@Composable
fun InstallingOTAUpdatesScreenPreview() {
    InstallingOTAUpdatesScreen(
        viewState = AlarmFirmwareViewState(
            alarm = AlarmHub.default(),
            isFirmwareUpdateAvailable = true,
            devicesToUpdate = listOf(
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    false,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    true,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    null,
                    false),
                AlarmDeviceToUpdate("123",
                    "Contact",
                    AAEDeviceType.OUTDOOR_CONTACT,
                    null,
                    false),
            ),
            processingState = AlarmFirmwareViewState.ProcessingState.IDLE
        ),
        onContinue = {}
    )
}
