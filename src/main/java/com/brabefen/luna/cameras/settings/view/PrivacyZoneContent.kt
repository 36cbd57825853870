/*
 * Shows the confirmation screen after a privacy zone is saved and decides where each exit goes.
 * System back and the screen's back action both leave through onNavigateBack. The primary button,
 * labelled for editing the zone, pops only the current entry.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler

// Leaves the privacy zone flow, removing the intro screen from the back stack as well.
fun onNavigateBack(navController: NavHostController) {
    // If no entry with this route is on the stack, popBackStack returns false and pops nothing.
    navController.popBackStack("SUB_PRIVACY_ZONE_INTRO", inclusive = true)
}

@Composable
internal fun PrivacyZoneContent(
    navController: NavHostController,
    scope: AnimatedVisibilityScope,
    backStackEntry: NavBackStackEntry
) {
    BackHandler(
        onBack = { onNavigateBack(navController) }
    )

    CameraSubZoneSaved(
        onNavigateBack = NavigateBackReference(navController),
        onPrimaryButton = { navController.popBackStack() },
        secondaryButtonText = stringResource(R.string.all_get_help),
        primaryButtonText = stringResource(R.string.edit_privacy_zone),
        title = stringResource(R.string.title_settings_motion_privacy_zone),
        message = stringResource(R.string.content_message_privacy_zone_created)
    )
}
