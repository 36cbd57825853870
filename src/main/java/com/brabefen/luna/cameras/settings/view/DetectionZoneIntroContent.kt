/*
 * Provides the motion detection zone intro screen and the screen shown after a zone is saved, both
 * driven by a NavHostController. The intro picks its message and primary button text from whether
 * the loaded settings already hold a zone. Its primary button goes to the
 * "SUB_DETECTION_ZONE_SELECTION" route and its help button opens a web guide. The saved screen
 * intercepts system back and wires its buttons to controller helpers, and the companion pops the
 * stack back past the "SUB_DETECTION_ZONE_INTRO" route.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun AnimatedVisibilityScope.DetectionZoneIntroContent(
    controller: NavHostController,
    viewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    cameraState: MutableState<Doorbell?>,
    context: Context
) {
    // Any state other than Success gives null here, which makes zoneExists false, so the create
    // texts are shown; zones of [0, 0, 1] would count as existing and switch both texts to the
    // edit variants.
    val doorbell = (viewResult.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value
    // A zone is considered created once any of its entries is set to 1
    val zoneExists = doorbell?.settings?.detectionZones?.zones?.any { it == 1 } == true
    val introMessage = if (zoneExists) {
        stringResource(id = R.string.content_message_detection_zone_created)
    } else {
        stringResource(id = R.string.content_intro_detection_zone)
    }

    val buttonText = if (zoneExists) {
        stringResource(id = R.string.edit_detection_zone)
    } else {
        stringResource(id = R.string.create_detection_zone)
    }

    CameraSubSelectZoneIntro(
        title = stringResource(id = R.string.title_settings_motion_detection_zone),
        message = introMessage,
        secondaryButtonText = stringResource(id = R.string.all_get_help),
        primaryButtonText = buttonText,
        onPrimaryButton = { controller.navigate("SUB_DETECTION_ZONE_SELECTION") },
        onSecondaryButton = {
            cameraState.value?.apply {
                // The camera type comes from cameraState rather than viewResult; when cameraState
                // holds null the help button does nothing.
                launchWebView(
                    context = context,
                    cameraType = cameraType,
                    reason = WebContentType.DetectionZonesGuide
                )
            }
        },
        onNavigateBack = { controller.popBackStack() },
    )
}

internal class DetectionZoneIntroContent(private val controller: NavHostController) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Intercepts system back so it runs NavigateBackAction(controller) instead of the default
        // handling.
        BackHandler(onBack = NavigateBackAction(controller))

        CameraSubZoneSaved(
            onNavigateBack = NavigateBackRefA(controller),
            onPrimaryButton = PopBackStackRefA(controller),
            primaryButtonText = stringResource(id = R.string.edit_detection_zone),
            secondaryButtonText = stringResource(id = R.string.all_get_help),
            title = stringResource(id = R.string.title_settings_motion_detection_zone),
            message = stringResource(id = R.string.content_message_detection_zone_created),
        )
    }

    companion object {
        fun navigateBackToDetectionZoneIntro(controller: NavHostController) {
            popToDetectionZoneIntro(controller)
        }

        private fun popToDetectionZoneIntro(controller: NavHostController) {
            // inclusive = true removes the intro destination as well, leaving the user on the
            // entry beneath it; if that route is not on the stack, nothing is popped.
            controller.popBackStack("SUB_DETECTION_ZONE_INTRO", inclusive = true)
        }
    }
}
