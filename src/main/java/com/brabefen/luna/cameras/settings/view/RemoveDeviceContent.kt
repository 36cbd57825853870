/*
 * Shows a progress screen with localized remove-device title and message strings, after it
 * registers a back handler whose action is the empty NoOpAction object.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun RemoveDeviceContent(
    scope: AnimatedVisibilityScope,
    entry: NavBackStackEntry
) {
    // Because onBack is NoOpAction, any back event that this handler receives does nothing.
    BackHandler(
        onBack = NoOpAction
    )

    ProgressScreen(
        title = stringResource(R.string.universal_remove_device),
        progressMessage = stringResource(R.string.universal_remove_device_progress),
        false
    )
}
