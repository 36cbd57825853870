/*
 * Shows the screen for when the alarm firmware is already up to date, as a Compose extension on
 * AnimatedVisibilityScope so an animated navigation destination can call it. When it enters
 * composition it calls onDismiss(false) once. The system back action and the screen's back button
 * both go to onBack. The message is built from the hub firmware version in the current view state.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.NoButtonInformationScreen

class OtaUpToDateContent(
    private val onBack: () -> Unit,
    private val onDismiss: (shouldDismiss: Boolean) -> Unit,
    private val productImage: String,
    private val viewState: State<AlarmFirmwareViewState>
) {

    @Composable
    fun AnimatedVisibilityScope.Content(backStackEntry: NavBackStackEntry) {
        BackHandler(onBack = onBack)
        // Keyed on Unit, so this runs only when the content enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            onDismiss(false)
        }
        // Reading viewState.value during composition makes this recompose, and the version text
        // refresh, whenever the view state changes.
        NoButtonInformationScreen(
            title = stringResource(R.string.FIRMWARE_UPDATE_HEADER),
            infoMessage = stringResource(
                R.string.firmware_is_up_to_date,
                viewState.value.alarm.status.hubFirmwareVersion
            ),
            imageUrl = productImage,
            onBackClick = onBack
        )
    }
}
