/*
 * Shows the devices that have a firmware update, read from the current view state. Taps in that
 * list are handled by an AvailableNavigateCallback wrapping the shared NavHostController. Back
 * goes to onBack from both the system and the screen.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.alarms.deviceSettings.BackHandler

class OtaUpdatesAvailableContent(
    private val onBack: () -> Unit,
    private val onDismiss: (shouldDismiss: Boolean) -> Unit,
    private val viewState: State<AlarmFirmwareViewState>,
    private val navController: NavHostController
) {

    @Composable
    fun AnimatedVisibilityScope.Content(backStackEntry: NavBackStackEntry) {
        BackHandler(onBack = onBack)
        // Runs once per entry into composition, reporting false to onDismiss.
        LaunchedEffect(Unit) {
            onDismiss(false)
        }
        OTAUpdatesAvailableScreen(
            viewState.value.devicesToUpdate,
            AvailableNavigateCallback(navController),
            onBack
        )
    }
}
