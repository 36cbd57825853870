/*
 * Builds the schedule time and week-day picker screen from the current schedule data in state. It
 * falls back to startFallback and endFallback when no activation or deactivation time is set. The
 * start and end times live in shared mutable holders that the start-time, end-time and save
 * actions all receive, so the save action reads whatever time another action wrote. Day selection
 * goes to the model through DaysAction, the delete icon opens the delete dialog through
 * dialogState, and back pops the navigation stack.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.common.components.TimeAndWeekDaysPicker
import com.pelnetro.design.theme.Icons

import java.time.LocalTime
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Screen for picking the activation and deactivation times and week days of a schedule
 */
class CameraSchedulesScreenContent(
    private val startFallback: LocalTime,
    private val endFallback: LocalTime,
    private val controller: NavHostController,
    private val model: CameraSchedulesViewModel,
    private val state: State<CameraScheduleData>,
    private val dialogState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val saveFn: suspend (LocalTime) -> Deferred<LocalTime?>,
) {

    private val scheduleData: CameraScheduleData
        get() = state.value

    @Composable
    fun ComposeScreen(
        enterDefaultTransition: AnimatedVisibilityScope,
        it: NavBackStackEntry,
    ) {
        // Fresh holders are made on every composition, so their values are reseeded from the
        // schedule data or the fallbacks whenever the screen recomposes.
        val startTime = Ref.ObjectRef<LocalTime>().apply { element = scheduleData.activationTime ?: startFallback }
        val endTime = Ref.ObjectRef<LocalTime>().apply { element = scheduleData.deactivationTime ?: endFallback }
        val activationDays = scheduleData.activationDays

        // Continue stays disabled until at least one day is selected, and the delete icon is shown
        // only in edit mode.
        DynamicButtonDynamicBodyScreen(
            title = stringResource(id = R.string.camera_schedules),
            primaryButtonText = stringResource(id = R.string.all_continue),
            primaryButtonEnabled = activationDays.isNotEmpty(),
            showBackIcon = true,
            backClick = { controller.popBackStack() },
            extraIconRes = if (model.editMode) Icons.DELETE.resId else null,
            extraIconClick = { showDeleteScheduleDialog(dialogState) },
            primaryClick = SaveTimeAction(model, startTime, endTime, controller),
        ) {
            TimeAndWeekDaysPicker(
                selectedTime = startTime.element,
                endTime = endTime.element,
                selectedDays = activationDays,
                onShowTimePicker = StartTimeAction(scope, startTime, endTime, saveFn, model),
                onDaySelection = DaysAction(model),
                onEndTimeSelection = EndTimeAction(scope, saveFn, endTime, model, startTime),
            )
        }
    }
}
