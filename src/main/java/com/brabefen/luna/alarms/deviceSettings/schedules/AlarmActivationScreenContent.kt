/*
 * Builds the schedule step where the user picks an activation time and weekdays and then confirms.
 * Each recomposition reads the pending schedule from the shared State, falling back to the
 * constructor time and an empty day set. It draws a TimeAndWeekDaysPicker whose day changes go to
 * the view model and whose time requests go to onTimeChanged. Pressing Continue stores the time in
 * the view model, then either shows a local conflict dialog or navigates to the AddScheduleName
 * route. The click handlers are small function classes, and the companion's extensions read and
 * write the dialog flag.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.common.components.TimeAndWeekDaysPicker
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import java.time.DayOfWeek
import java.time.LocalTime

class AlarmActivationScreenContent(
    private val time: LocalTime,
    private val navController: NavHostController,
    private val viewModel: AlarmSchedulesViewModel,
    private val pendingSchedule: State<AlarmScheduleData?>,
    private val conflictState: MutableState<Boolean>,
    private val onTimeChanged: (LocalTime) -> Unit
) {

    @Composable
    fun renderContent(animatedVisibilityScope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        val activationTime = pendingSchedule.value?.activationTime ?: time
        // With no pending schedule the day set is empty, so Continue stays disabled until at least
        // one day is picked.
        val activationDays = pendingSchedule.value?.activationDays ?: setOf()
        // Shown when the chosen time clashes with an existing schedule
        val conflictDialogVisible = remember { mutableStateOf(false) }
        if (conflictDialogVisible.isConflictDialogVisible()) {
            PelneTroAlertDialog(
                title = stringResource(R.string.conflicting_schedule_title),
                text = stringResource(R.string.conflicting_schedule_content),
                rightButtonText = stringResource(R.string.all_ok),
                onDismissRequest = remember { DismissConflictDialogAction(conflictDialogVisible) },
                rightButtonAction = remember { ConfirmConflictDialogAction(conflictDialogVisible) }
            )
        }
        DynamicButtonDynamicBodyScreen(
            title = stringResource(R.string.alarm_schedule_title),
            primaryButtonEnabled = activationDays.isNotEmpty(),
            primaryButtonText = stringResource(R.string.all_continue),
            extraIconRes = if (viewModel.editMode) Icons.DELETE.resId else null,
            extraIconClick = remember { ShowDeleteDialogReference(conflictState) },
            backClick = PopBackStackReference(navController),
            primaryClick = SetTimeAndNavigateAction(viewModel, activationTime, navController, conflictDialogVisible),
            bodyContent = {
                TimePickerContent(activationTime, activationDays, onTimeChanged, viewModel).renderContent(this)
            },
        )
    }

    companion object {
        private fun MutableState<Boolean>.isConflictDialogVisible() = value
        private fun MutableState<Boolean>.writeConflictDialogState(isVisible: Boolean) { value = isVisible }
        /**
         * The only public entry point for the flag, used by the action classes below.
         */
        fun MutableState<Boolean>.setConflictDialogVisible(isVisible: Boolean) = writeConflictDialogState(isVisible)
    }

    /**
     * Shows only the time and days passed in. It keeps no selection of its own and hands changes
     * to the view model or the callback.
     */
    class TimePickerContent(
        private val time: LocalTime,
        private val days: Set<DayOfWeek>,
        private val onTimeChanged: (LocalTime) -> Unit,
        private val viewModel: AlarmSchedulesViewModel
    ) {
        class SetDaysAction(private val viewModel: AlarmSchedulesViewModel): (Set<DayOfWeek>) -> Unit {
            private fun onDaysSelected(selectedDays: Set<DayOfWeek>) {
                viewModel.setDays(selectedDays)
            }
            override fun invoke(selectedDays: Set<DayOfWeek>) {
                onDaysSelected(selectedDays)
            }
        }

        @Composable
        fun renderContent(columnScope: ColumnScope) {
            TimeAndWeekDaysPicker(
                selectedTime = time,
                selectedDays = days,
                onShowTimePicker = onTimeChanged,
                onDaySelection = SetDaysAction(viewModel)
            )
        }
    }

    /**
     * Dismissing and confirming both just hide the dialog, so the user stays on this screen to
     * pick another time.
     */
    class DismissConflictDialogAction(private val state: MutableState<Boolean>): () -> Unit {
        override fun invoke() {
            state.setConflictDialogVisible(false)
        }
    }

    class ConfirmConflictDialogAction(private val state: MutableState<Boolean>): () -> Unit {
        override fun invoke() {
            state.setConflictDialogVisible(false)
        }
    }

    class SetTimeAndNavigateAction(
        private val viewModel: AlarmSchedulesViewModel,
        private val time: LocalTime,
        private val navController: NavHostController,
        private val state: MutableState<Boolean>
    ): () -> Unit {
        /**
         * The time is saved to the view model before the conflict check, so it is kept even when a
         * conflict blocks navigation. For example, a clashing 07:30 shows the dialog, while a free
         * 07:30 moves on to AddScheduleName.
         */
        override fun invoke() {
            viewModel.setTime(time)
            if (viewModel.checkForScheduleConflicts(newScheduleTime = time)) {
                state.setConflictDialogVisible(true)
            } else {
                navController.navigate("AddScheduleName")
            }
        }
    }

    class PopBackStackReference(private val navController: NavHostController): () -> Unit {
        /**
         * The Boolean result of popBackStack is discarded.
         */
        private fun onInvoke() = navController.popBackStack()
        override fun invoke() {
            onInvoke()
        }
    }

    class ShowDeleteDialogReference(private val state: MutableState<Boolean>): () -> Unit {
        private fun onInvoke() { state.value = true }
        override fun invoke() {
            onInvoke()
        }
    }

}
