/*
 * Composes the alarm schedule list screen for one hub. It loads schedules once on entry and copies
 * each Loaded result into a remembered list. Progress shows a modal spinner. A LOAD error runs a
 * reset effect that gets the dialog flag and the list state. While that flag is true, an error
 * dialog appears whose actions hold the same flag. The list screen gets the retained schedules.
 * Adding uses CreateScheduleAction. Editing calls editAlarmSchedule and then navigates to
 * AddScheduleTypeArea.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms_cameras_common.schedules.SchedulesIntroListScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

internal class ScheduleListContent(
    private val onBackClick: () -> Unit,
    private val onInfoClick: () -> Unit,
    private val viewModel: AlarmSchedulesViewModel,
    private val hub: AlarmHub,
    private val viewState: State<AlarmScheduleViewState>,
    private val navController: NavHostController
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        it: NavBackStackEntry
    ) {
        // Keyed on Unit, so loading starts once each time this enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { LoadAlarmSchedulesEffect(viewModel, hub)() }
        // Retained across recompositions, so under Progress or Error the last loaded list stays on
        // screen. Before any Loaded state, the list is empty.
        val schedulesState = remember { mutableStateOf<List<AlarmScheduleData>>(listOf()) }
        val showDeleteScheduleDialog = remember { mutableStateOf(false) }

        when (val state = viewState.value) {

            is AlarmScheduleViewState.Loaded -> {
                schedulesState.value = state.schedules
            }
            is AlarmScheduleViewState.Error -> {
                // Only an error equal to Error(LOAD) triggers the reset; any other error leaves
                // the list and dialog untouched.
                if (state == AlarmScheduleViewState.Error(AlarmScheduleError.LOAD)) {
                    val resetEffect = remember { ResetScheduleStateEffect(showDeleteScheduleDialog, schedulesState) }
                    // Runs once while this branch stays composed. If the state leaves this error
                    // and returns to it, the branch enters again and the reset runs again.
                    LaunchedEffect(Unit) { resetEffect() }
                }
            }

            AlarmScheduleViewState.Progress -> {

                PelneTroProgressSpinnerModal(
                    text = stringResource(id = R.string.loading)
                )

            }

            else -> {

            }
        }

        // The dialog stays up until one of its actions, each holding this same flag, clears it.
        if (showDeleteScheduleDialog.value) {

            PelneTroAlertDialog(
                title = stringResource(id = R.string.error),
                text = stringResource(id = R.string.unable_to_fetch_schedules),
                rightButtonText = stringResource(id = R.string.all_ok),
                rightButtonAction = remember { DismissDeleteDialogAction(showDeleteScheduleDialog) },
                onDismissRequest = remember { DismissDialogAction(showDeleteScheduleDialog) }
            )
        }

        // Shows the remembered list, not the view state directly, so it keeps showing data between
        // loads.
        SchedulesIntroListScreen(
            title = stringResource(R.string.alarm_schedule_title),
            infoMessage = stringResource(R.string.alarm_schedules_list_description),
            infoMessageWhenEmpty = stringResource(R.string.alarm_schedules_introduction),
            currentSchedules = schedulesState.value,
            onAddScheduleButton = CreateScheduleAction(viewModel, hub, navController),
            onEditSchedule = {
                viewModel.editAlarmSchedule(it)
                navController.navigate("AddScheduleTypeArea")
            },
            onNavigateBack = onBackClick,
            onGetHelpButton = onInfoClick
        )


    }
}
