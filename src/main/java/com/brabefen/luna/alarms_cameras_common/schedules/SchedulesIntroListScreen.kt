/*
 * Shows a schedule list of any ScheduleUiData type, choosing between an empty-state information
 * screen and a list screen by whether currentSchedules is empty. Both branches offer an
 * add-schedule button wired to onAddScheduleButton and back navigation through onNavigateBack. In
 * the list branch, each row opens its schedule through onEditSchedule, and onGetHelpButton is
 * passed as the screen's default action.
 */
package com.brabefen.luna.alarms_cameras_common.schedules

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.schedules.ScheduleUiData
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.brabefen.luna.ui.common.SingleButtonListItemScreen
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons

@Composable
fun <T : ScheduleUiData> SchedulesIntroListScreen(
    title: String,
    infoMessage: String,
    infoMessageWhenEmpty: String,
    currentSchedules: List<T>,
    onAddScheduleButton: () -> Unit,
    onEditSchedule: (T) -> Unit,
    onGetHelpButton: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // An empty list shows infoMessageWhenEmpty instead of infoMessage, and onGetHelpButton and
    // onEditSchedule go unused in this branch, since there are no rows to edit.
    if (currentSchedules.isEmpty()) {
        DynamicButtonInformationScreen(
            title = title,
            infoMessage = infoMessageWhenEmpty,
            showPrimaryButton = true,
            primaryButtonText = stringResource(id = R.string.add_schedule),
            onBackClick = onNavigateBack,
            onPrimaryClick = onAddScheduleButton,
        )
    } else {
        // The context is read once here so that each row's getDescription call can build its
        // subtitle text from it.
        val context = LocalContext.current

        SingleButtonListItemScreen(
            title = title,
            infoMessage = infoMessage,
            primaryButtonText = stringResource(id = R.string.add_schedule),
            onNavigateBack = onNavigateBack,
            onPrimaryButton = onAddScheduleButton,
            items = currentSchedules,
            onDefaultAction = onGetHelpButton,
            makeItem = {
                PelneTroListItem(
                    title = it.name,
                    subtitle = it.getDescription(context),
                    iconRes = it.icon.resId,
                    trailingIconRes = Icons.CHEVRON_RIGHT.resId,
                    onClick = {
                        onEditSchedule(it)
                    }
                )
            },
        )
    }
}
