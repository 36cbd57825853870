/*
 * Shows a settings screen where the user picks how a privacy-mode geofence action notifies, from
 * three radio choices: Text, Toggle or None. The screen keeps no selection state of its own. It
 * reads the checked choice from currentMode.mode and reports taps through onSelectionChanged, so
 * the caller must pass back an updated currentMode for the check mark to move. The preview shows
 * this loop.
 */
package com.brabefen.luna.cameras.settings.geofence

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.composable.InfoBox
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyGeofenceNotificationMode
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyModeGeoFenceAction
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.pelnetro.design.composables.PelneTroHorizontalSpacer8
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.MainTheme

@Composable
@Preview
fun PrivacyModeScreenPreview() {
    // Remembered so the chosen mode survives recomposition; it starts at Toggle, so the Toggle
    // item shows as checked at first.
    val mode =
        remember { mutableStateOf<PrivacyGeofenceNotificationMode>(PrivacyGeofenceNotificationMode.Toggle) }

    // Rebuilt on each recomposition from mode.value, so after a tap on Text the new action carries
    // Text and that item becomes checked.
    val action = PrivacyModeGeoFenceAction.PrivacyModeLeaving(
        mode.value
    )

    PrivacyModeScreen(
        currentMode = action,
        onBackPressed = { },
        onSelectionChanged = { setMode: PrivacyGeofenceNotificationMode -> mode.value = setMode })
}

/**
 * Generic over any PrivacyMode, so one layout serves each action type; the title, description,
 * icon, per-mode labels and info-box flag all come from currentMode.
 */
@Composable
fun <T : PrivacyModeGeoFenceAction.PrivacyMode> PrivacyModeScreen(
    currentMode: T,
    onBackPressed: () -> Unit,
    onSelectionChanged: (newMode: PrivacyGeofenceNotificationMode) -> Unit,
) {
    DynamicButtonDynamicBodyScreen(
        title = stringResource(currentMode.title),
        showBackIcon = true,
        backClick = onBackPressed,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PelneTroParagraphMediumText(
                text = stringResource(currentMode.description),
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
            )

            PelneTroHorizontalSpacer8()

            // Each item is checked when currentMode.mode equals its mode, so at most one shows
            // checked; a tap calls onSelectionChanged and does not change the mark itself.
            PelneTroRadioItem(
                title = stringResource(
                    currentMode.modeDescription(
                        PrivacyGeofenceNotificationMode.Text,
                    ),
                ),
                imageVector = currentMode.leftIcon,
                onClick = { onSelectionChanged.invoke(PrivacyGeofenceNotificationMode.Text) },
                checked = currentMode.mode == PrivacyGeofenceNotificationMode.Text,
            )

            PelneTroRadioItem(
                title = stringResource(
                    currentMode.modeDescription(
                        PrivacyGeofenceNotificationMode.Toggle,
                    ),
                ),
                imageVector = currentMode.leftIcon,
                onClick = { onSelectionChanged.invoke(PrivacyGeofenceNotificationMode.Toggle) },
                checked = currentMode.mode == PrivacyGeofenceNotificationMode.Toggle,
            )

            // Unlike the two items above, this one passes no imageVector, so it has no left icon.
            PelneTroRadioItem(
                title = stringResource(
                    currentMode.modeDescription(
                        PrivacyGeofenceNotificationMode.None,
                    ),
                ),
                checked = currentMode.mode == PrivacyGeofenceNotificationMode.None,
                onClick = { onSelectionChanged.invoke(PrivacyGeofenceNotificationMode.None) },
            )
            // The disclaimer box appears below the choices when the action's infoBox flag is true.
            if (currentMode.infoBox) {
                InfoBox(
                    text = stringResource(id = R.string.geofence_automatic_privacy_mode_disclaimer),
                )
            }
        }
    }
}
