/*
 * Shows the result screen after a firmware update attempt, reading the shared view state each time
 * it composes. If at least one device is marked as failed, it lists only those devices and offers
 * a retry built from the view model and nav controller. Otherwise it shows a general failure
 * screen whose primary action is built from the same two objects. On both paths, "update later"
 * calls onBack.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

internal class AlarmFirmwareUpdateResultContent(
    val onDismiss: (fromAlarmScreen: Boolean) -> Unit,
    val onBack: () -> Unit,
    val viewState: State<AlarmFirmwareViewState>,
    val viewModel: AlarmFirmwareUpdateViewModel,
    val navController: NavHostController
) {
    @Composable
    fun Content(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // The Unit key makes this run only once when the content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            onDismiss(false)
        }
        val devices = viewState.value.devicesToUpdate
        // A null failedToUpdate is treated as not failed, so an empty list or one with no failures
        // shows the general screen.
        if (devices.any { it.failedToUpdate == true }) {
            FailedDevicesListScreen(
                devices.filter { it.failedToUpdate == true },
                onTryAgain = RetryCheckUpdates(viewModel, navController),
                onUpdateLater = onBack,
            )
        } else {
            ErrorScreen(
                title = stringResource(R.string.ota_update_failure_title),
                message = stringResource(R.string.ota_update_failure_all_description),
                primaryText = stringResource(R.string.try_again),
                secondaryText = stringResource(R.string.ota_update_common_update_later),
                onPrimaryClick = ResetAndCheckUpdates(viewModel, navController),
                onSecondaryClick = onBack,
                showBack = false,
                showClose = false,
                showSecondary = true,
                showTertiary = false
            )
        }
    }
}
