/*
 * Renders the privacy zone intro screen, choosing its message and primary button label by whether
 * the loaded camera settings already hold a privacy zone. Only the view result state is read here;
 * the controller, doorbell state and context are passed into callback objects, so the primary
 * button goes to zone selection, the secondary button opens the guide and back pops one entry.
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
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal class PrivacyZoneIntroContent(
    private val controller: NavHostController,
    private val viewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    private val doorbellState: MutableState<Doorbell?>,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // True only when the view result is Success and some zone entry equals 1; a non-Success
        // result, a null anywhere along the chain or an empty zone list all give false, e.g. zones
        // [0, 0] gives false and [0, 1] gives true.
        val privacyZoneExists =
            (viewResult.value as? ViewModelResult.Success)
                ?.value?.settings?.privacyZones?.zones?.any { it == 1 } == true

        CameraSubSelectZoneIntro(
            title = stringResource(id = R.string.title_settings_motion_privacy_zone),
            message =
                if (privacyZoneExists) {
                    stringResource(id = R.string.content_message_privacy_zone_created)
                } else {
                    stringResource(id = R.string.content_intro_privacy_zone)
                },
            secondaryButtonText = stringResource(id = R.string.all_get_help),
            primaryButtonText =
                if (privacyZoneExists) {
                    stringResource(id = R.string.edit_privacy_zone)
                } else {
                    stringResource(id = R.string.create_privacy_zone)
                },
            onPrimaryButton = NavigateToZoneSelectionAction(controller),
            onSecondaryButton = OpenPrivacyZonesGuideAction(doorbellState, context),
            onNavigateBack = PopBackStackRefB(controller)
        )
    }
}
