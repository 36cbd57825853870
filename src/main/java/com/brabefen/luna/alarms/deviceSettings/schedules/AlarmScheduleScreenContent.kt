/*
 * Renders the schedule step where the user chooses an action and security areas, driven by the
 * pending schedule in the shared State. Continue is enabled only when at least one area is
 * selected and is wired to NavigateToDateTime. The body is drawn by invoking
 * ArmStateOptionsContent with the column scope.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.pelnetro.design.theme.Icons

class AlarmScheduleScreenContent(
    private val viewModel: AlarmSchedulesViewModel,
    private val navController: NavHostController,
    private val pendingSchedule: State<AlarmScheduleData?>,
    private val deleteDialogState: MutableState<Boolean>,
    private val securityAreas: List<SecurityArea>
) {

    @Composable
    fun renderContent(animatedVisibilityScope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        val editMode = viewModel.editMode
        // With no pending schedule, areas is empty, so Continue is disabled.
        val areas = pendingSchedule.value?.areaIDs ?: setOf()
        // Null when there is no pending schedule or it has no action yet.
        val selectedAction = pendingSchedule.value?.action
        DynamicButtonDynamicBodyScreen(
            title = stringResource(R.string.alarm_schedule_title),
            primaryButtonEnabled = areas.isNotEmpty(),
            primaryButtonText = stringResource(R.string.all_continue),
            // The delete icon is only offered when editing an existing schedule
            extraIconRes = if (editMode) Icons.DELETE.resId else null,
            extraIconClick = remember { DeleteDialogToggle(deleteDialogState) },
            backClick = PopBackStackRef(navController),
            primaryClick = NavigateToDateTime(navController),
            bodyContent = { ArmStateOptionsContent(selectedAction, securityAreas, viewModel, areas)(this) },
        )
    }

}
