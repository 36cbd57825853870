/*
 * Renders a stateless screen where the user picks one of three doorbell geofence notification
 * modes, Call, Text or None, shown as radio rows under a description paragraph. The screen keeps
 * no selection of its own. Each row is checked by comparing against currentMode, and a tap only
 * reports the tapped mode through onSelectionChanged. So the caller must pass the new mode back in
 * for the check mark to move. The preview shows this loop with a remembered local state.
 */
package com.brabefen.luna.cameras.settings.geofence

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellGeofenceNotificationMode
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.pelnetro.design.composables.PelneTroHorizontalSpacer8
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ChooseDoorbellModeScreen(
    title: String,
    description: String,
    currentMode: DoorbellGeofenceNotificationMode,
    onBackPressed: () -> Unit,
    onSelectionChanged: (mode: DoorbellGeofenceNotificationMode) -> Unit
) {
    // The shared scaffold supplies the title bar and back icon, and backClick goes straight to
    // onBackPressed with no extra handling.
    DynamicButtonDynamicBodyScreen(
        title = title,
        showBackIcon = true,
        backClick = onBackPressed,
        bodyContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(MainTheme.dimens.spacing16),
                    text = description
                )

                PelneTroHorizontalSpacer8()

                // This row is checked only when currentMode is Call. Tapping it fires
                // onSelectionChanged even when Call is already selected, so callers can receive
                // the current mode again.
                PelneTroRadioItem(
                    title = stringResource(id = R.string.doorbell_notification_mode_call),
                    imageVector = Icons.ANSWER.resId,
                    checked = currentMode == DoorbellGeofenceNotificationMode.Call,
                    onClick = { onSelectionChanged(DoorbellGeofenceNotificationMode.Call) }
                )

                PelneTroRadioItem(
                    title = stringResource(id = R.string.doorbell_notification_mode_text),
                    imageVector = Icons.BELL.resId,
                    checked = currentMode == DoorbellGeofenceNotificationMode.Text,
                    onClick = { onSelectionChanged(DoorbellGeofenceNotificationMode.Text) }
                )

                // Unlike the Call and Text rows, the None row passes no imageVector.
                PelneTroRadioItem(
                    title = stringResource(id = R.string.doorbell_notification_mode_none),
                    checked = currentMode == DoorbellGeofenceNotificationMode.None,
                    onClick = { onSelectionChanged(DoorbellGeofenceNotificationMode.None) }
                )
            }
        }
    )
}

@Preview
@Composable
fun ModeScreenPreview() {
    // Remembered state takes the caller's role, so tapping rows in an interactive preview moves
    // the check. It starts at Call.
    var mode by remember {
        mutableStateOf(DoorbellGeofenceNotificationMode.Call)
    }

    // onSelectionChanged writes the tapped mode into the state, which recomposes this screen with
    // the new currentMode.
    ChooseDoorbellModeScreen(
        title = "When you're home",
        currentMode = mode,
        description = "Choose which form of notification you would like to receive when you’re home.",
        onBackPressed = { },
        onSelectionChanged = { mode = it }
    )
}
