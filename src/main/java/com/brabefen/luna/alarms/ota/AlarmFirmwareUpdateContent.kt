/*
 * Shows an alarm's firmware-update screen and drives the update flow. On first composition it
 * starts collecting the view model's update-process events through
 * InstallingUpdatesStatusCollector. It then listens for OTA events and asks for an update unless
 * the alarm already reports one in progress. A second effect reacts to processingState. Success
 * calls onTriggerSuccess(true). Error resets the view state and then navigates to
 * "ERROR_INSTALLING_UPDATES". The body shows the in-progress screen while firmwareUpdateInProgress
 * is true and the installing screen otherwise.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.alarms.armDisarm.AlarmUpdateInProgressScreen
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AlarmFirmwareUpdateContent(
    private val viewModel: AlarmFirmwareUpdateViewModel,
    private val viewState: State<AlarmFirmwareViewState>,
    private val navController: NavHostController,
    private val onTriggerSuccess: (Boolean) -> Unit,
    private val onUpdateComplete: (Boolean) -> Unit,
    private val onBack: () -> Unit,
) {

    @Composable
    fun content(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {

        BackHandler(
            onBack = onBack
        )

        LaunchedEffect(Unit) {
            // The collection runs in a child coroutine because collectLatest suspends for as long
            // as the flow lasts. Without it, listenForOtaEvents and the trigger below would never
            // run.
            launch {
                val collector = InstallingUpdatesStatusCollector(navController, this, viewModel, onUpdateComplete)
                viewModel.updatingProcessEvents.collectLatest { collector(it) }
            }

            viewModel.listenForOtaEvents()

            // Comparing with true means a null flag is treated as "not in progress", so the update
            // is still triggered.
            if (viewState.value.alarm.status.firmwareUpdateInProgress != true) {
                viewModel.triggerFirmwareUpdate()
            }
        }

        // Keyed on processingState, this effect restarts on each change of that value. It does not
        // run again while the value stays the same.
        LaunchedEffect(viewState.value.processingState) {
            when (viewState.value.processingState) {
                AlarmFirmwareViewState.ProcessingState.TRIGGER_UPDATE_SUCCESS -> {
                    onTriggerSuccess(true)
                }

                AlarmFirmwareViewState.ProcessingState.TRIGGER_UPDATE_ERROR -> {
                    viewModel.resetViewState()
                    navController.navigate("ERROR_INSTALLING_UPDATES")
                }
                else -> {
                    // wait success or error
                }
            }
        }

        if (viewState.value.alarm.status.firmwareUpdateInProgress == true) {
            AlarmUpdateInProgressScreen(
                showTopBar = true,
                onBackClick = onBack
            )
        } else {
            InstallingOTAUpdatesScreen(viewState.value, onBack)
        }
    }
}
