package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler

internal class DetectionZoneIntroContent(private val controller: NavHostController) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        BackHandler(onBack = NavigateBackAction(controller))

        // Back leaves the flow by popping past the intro route, while close removes only the top
        // entry.
        CameraSubZoneSaved(
            onBackPressed = NavigateBackRefA(controller),
            onCloseClicked = PopBackStackRefA(controller),
            editButtonText = stringResource(id = R.string.edit_detection_zone),
            helpButtonText = stringResource(id = R.string.all_get_help),
            titleText = stringResource(id = R.string.title_settings_motion_detection_zone),
            contentText = stringResource(id = R.string.content_message_detection_zone_created),
        )
    }

    companion object {
        fun navigateBackToDetectionZoneIntro(controller: NavHostController) {
            popToDetectionZoneIntro(controller)
        }

        private fun popToDetectionZoneIntro(controller: NavHostController) {
            // inclusive = true removes the intro entry too; if that route is not on the stack,
            // nothing is popped.
            controller.popBackStack("SUB_DETECTION_ZONE_INTRO", inclusive = true)
        }
    }
}
