/*
 * Builds a stateless Compose settings screen for arriving and leaving behaviour, where the caller
 * owns every value shown and handles every tap. Data flows one way: subtitles, the optional info
 * text and the enabled flag come in as parameters, and user actions leave only through the
 * callbacks. The same enabled flag drives the switch and is passed to all four setting rows, so
 * the rows follow the switch. A preview function renders the screen with sample values.
 */
package com.brabefen.luna.alarms_cameras_common.geofence.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.composable.InfoBox
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Holds no state of its own, so toggling the switch changes nothing on screen until the caller
 * recomposes with a new enabled value.
 */
@Composable
fun CameraArrivingLeavingSettings(
    infoText: String? = null,
    onBackPressed: () -> Unit,
    arrivingModeSubtitle: String,
    leavingModeSubtitle: String,
    houseLocationSubtitle: String,
    selectedCamerasSubtitle: String,
    enabled: Boolean,
    onArrivingModeClicked: () -> Unit,
    onLeavingModeClicked: () -> Unit,
    onHouseLocationClicked: () -> Unit,
    onSelectCamerasClicked: () -> Unit,
    onEnabledToggle: (Boolean) -> Unit
) {
    DynamicButtonDynamicBodyScreen(
        title = stringResource(R.string.arriving_and_leaving),
        showBackIcon = true,
        backClick = onBackPressed,
        bodyContent = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                PelneTroVerticalSpacer16()

                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(R.string.geofence_edit_arriving_leaving_description)
                )

                // A null infoText shows a 24-unit spacer instead of the info box, so the switch is
                // not placed straight under the description text.
                if (infoText != null) {
                    InfoBox(text = infoText)
                } else {
                    PelneTroVerticalSpacer24()
                }

                // The switch shows exactly the enabled value it is given and reports the requested
                // new value through onEnabledToggle; the caller decides whether to accept it.
                PelneTroSwitchItem(
                    title = stringResource(id = R.string.arriving_and_leaving),
                    checked = enabled,
                    onCheckedChange = onEnabledToggle
                )

                // This row and the three below all receive the same enabled flag, so they are
                // passed as disabled whenever the feature is switched off.
                PelneTroListItem(
                    title = stringResource(R.string.geofence_when_arriving_home),
                    iconRes = Icons.LOCATION_HOME.resId,
                    enabled = enabled,
                    subtitle = arrivingModeSubtitle,
                    onClick = onArrivingModeClicked
                )

                PelneTroListItem(
                    title = stringResource(R.string.geofence_when_leaving_home),
                    iconRes = Icons.LOCATION_AWAY.resId,
                    enabled = enabled,
                    subtitle = leavingModeSubtitle,
                    onClick = onLeavingModeClicked
                )

                PelneTroListItem(
                    title = stringResource(R.string.house_location),
                    iconRes = Icons.HOUSE_LOCATION.resId,
                    enabled = enabled,
                    subtitle = houseLocationSubtitle,
                    onClick = onHouseLocationClicked
                )

                PelneTroListItem(
                    title = stringResource(R.string.cameras),
                    iconRes = Icons.VIDEO_CAMERA.resId,
                    enabled = enabled,
                    subtitle = selectedCamerasSubtitle,
                    onClick = onSelectCamerasClicked
                )
            }
        }
    )
}

@Preview
@Composable
fun CameraArrivingLeavingSettingsPreview() {
    // Passes a non-null infoText, so the preview shows the info box branch, not the spacer; every
    // callback is an empty lambda.
    CameraArrivingLeavingSettings(
        infoText = "Camera1 is not selected",
        onBackPressed = {},
        arrivingModeSubtitle = "Text",
        leavingModeSubtitle = "Call",
        houseLocationSubtitle = "Enabled",
        selectedCamerasSubtitle = "2 cams",
        enabled = true,
        onArrivingModeClicked = {},
        onLeavingModeClicked = {},
        onHouseLocationClicked = {},
        onSelectCamerasClicked = {},
        onEnabledToggle = {}
    )
}
