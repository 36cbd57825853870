package com.brabefen.luna.alarms_cameras_common.geofence.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen

/**
 * First step of setting the house location: explains that location access is needed. Continue
 * hands over to the caller, which asks for the permissions; back closes the step.
 */
@Composable
fun GeoFenceIntroductionScreen(
    onClose: () -> Unit,
    onContinue: () -> Unit,
) {
    DynamicButtonInformationScreen(
        title = stringResource(R.string.house_location),
        infoMessage = stringResource(R.string.universal_location_permission_message),
        showPrimaryButton = true,
        primaryButtonText = stringResource(R.string.all_continue),
        onPrimaryClick = onContinue,
        onBackClick = onClose,
    )
}
