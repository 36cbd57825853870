/*
 * Builds the body of the schedule-type step inside a caller's column. It shows a heading and two
 * radio items for the camera action, then a heading and one checkbox row per doorbell. The checked
 * radio follows the type field and each checkbox follows membership in selectedCameraIds. Both are
 * plain constructor values, so a changed choice shows only when a new instance is composed with
 * new values. Clicks never change local state; they only call the view model through the action
 * classes.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.schedules.toCheckBoxState
import com.brabefen.luna.model.doorbell.Doorbell
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.listItem.PelneTroLargeIconCheckboxItem
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

class ScheduleTypeContent(
        private val type: CameraScheduleType,
        private val model: CameraSchedulesViewModel,
        private val doorbells: State<List<Doorbell>>,
        private val selectedCameraIds: Set<String>
) {
    @Composable
    fun Content(columnScope: ColumnScope) {
        // The body runs with the caller's ColumnScope as receiver, and items are emitted top to
        // bottom in the order written here.
        columnScope.run {
            PelneTroVerticalSpacer24()
            PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(id = R.string.scheduling_choose_camera_action),
            )
            PelneTroVerticalSpacer16()
            // Checked exactly when type is ENABLE_CAMERA. At most one of the two radios is ever
            // checked, and neither is checked for any other type.
            PelneTroRadioItem(
                    title = stringResource(id = R.string.enable_privacy_mode),
                    subtitle = stringResource(id = R.string.integrations_may_interfere_with_schedule_warning),
                    imageVector = Icons.STATE_EYE_SLASH.resId,
                    checked = type == CameraScheduleType.ENABLE_CAMERA,
                    onClick = EnableCameraAction(model)
            )
            // Checked exactly when type is DISABLE_MOTION_ALERTS, mirroring the radio above.
            PelneTroRadioItem(
                    title = stringResource(id = R.string.silence_motion_alerts),
                    subtitle = stringResource(id = R.string.schedule_will_affect_all_users_warning),
                    imageVector = Icons.BELL_SLASH.resId,
                    checked = type == CameraScheduleType.DISABLE_MOTION_ALERTS,
                    onClick = DisableMotionAlertsAction(model)
            )
            PelneTroVerticalSpacer24()
            PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(id = R.string.scheduling_choose_which_cameras),
            )
            PelneTroVerticalSpacer16()
            // doorbells.value is read during composition, so a new list in that state recomposes
            // these rows. Rows follow list order, and an empty list leaves only the heading above.
            doorbells.value.forEach {
                // When locationName is null, the subtitle falls back to the no-location string.
                // The checkbox state comes from whether selectedCameraIds holds getID(). For
                // example, with selectedCameraIds {"a"} and doorbells "a" and "b", the first row
                // is built from true and the second from false.
                PelneTroLargeIconCheckboxItem(
                        title = it.name,
                        subtitle = it.locationName
                                ?: stringResource(id = R.string.no_location_assigned),
                        imageVector = it.icon.resId,
                        state = selectedCameraIds.contains(it.getID()).toCheckBoxState(),
                        onClick = CameraCheckedAction(model, it)
                )
            }
        }
    }
}
