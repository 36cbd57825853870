/*
 * Runs the alarm-schedule flow as a nested nav host whose five routes share one view model, one
 * pending-schedule state and one delete-dialog flag. The picked time is pushed into the model, and
 * view-state changes drive navigation: Success returns to the schedule list, and a delete error
 * opens the error route. The delete confirmation dialog and the deleting spinner are drawn here,
 * outside the routes, so they appear whichever route is current. A small helper maps Booleans to
 * checkbox states.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

import java.time.LocalTime

@Composable
fun AlarmSchedulesNavHost(
    navController: NavHostController,
    model: AlarmSchedulesViewModel = hiltViewModel(),
    pickedTime: LocalTime,
    onGetHelpButton: () -> Unit,
    onShowTimePicker: (LocalTime?) -> Unit,
    securityAreas: List<SecurityArea>,
    onNavigateBack: () -> Unit,
    alarmHub: AlarmHub
) {
    // Screens receive the State objects rather than their values, so each one recomposes when the
    // pending schedule or view state changes.
    val pendingAlarmSchedule = model.pendingAlarmSchedule.collectAsState()
    // This one remembered flag is handed to the type/area, date/time (as conflictState) and name
    // screens; setting it true from any of them shows the dialog below.
    val isDeleteDialogVisible = remember { mutableStateOf(false) }
    val viewState = model.viewState.collectAsState()

    // Keyed on pickedTime, so it runs on first composition and again only when a different time
    // arrives, e.g. 07:00 then 07:30 calls setTime(07:30) once.
    LaunchedEffect(key1 = pickedTime) {
        model.setTime(pickedTime)
    }

    // Any Success pops back to "SchedulesIntroList" without removing it (inclusive is false), so
    // the list ends up on top.
    LaunchedEffect(key1 = viewState.value) {
        if (viewState.value is AlarmScheduleViewState.Success) {
            navController.popBackStack("SchedulesIntroList", false)
        }
    }

    // Matches only a state equal to Error(DELETE); keyed on Unit, the effect navigates once each
    // time this branch enters composition.
    if (viewState.value == AlarmScheduleViewState.Error(AlarmScheduleError.DELETE)) {
        LaunchedEffect(key1 = Unit) {
            navController.navigate("SaveScheduleError")
        }
    }

    // Delete asks the model to remove the pending schedule, then hides the dialog; Cancel and
    // dismiss only hide it.
    if (isDeleteDialogVisible.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.delete_schedule_title),
            text = stringResource(R.string.delete_schedule_question),
            onDismissRequest = { isDeleteDialogVisible.value = false },
            rightButtonText = stringResource(R.string.all_delete),
            rightButtonAction = {
                model.deletePendingSchedule()
                isDeleteDialogVisible.value = false
            },
            leftButtonText = stringResource(R.string.all_cancel),
            leftButtonAction = { isDeleteDialogVisible.value = false }
        )
    }

    // Shown as long as the view state is DeleteProgress.
    if (viewState.value is AlarmScheduleViewState.DeleteProgress) {
        PelneTroProgressSpinnerModal(
            text = stringResource(R.string.deleting)
        )
    }

    // Route names are plain strings and must match those passed to navigate, e.g.
    // "AddScheduleTypeArea" in CreateScheduleAction.
    NavHost(
        navController = navController,
        startDestination = "SchedulesIntroList"
    ) {
        defaultTransitionComposable("SchedulesIntroList") {
            ScheduleListContent(
                onInfoClick = onGetHelpButton,
                onBackClick = onNavigateBack,
                viewModel = model,
                hub = alarmHub,
                viewState = viewState,
                navController = navController
            ).Content(this, it)
        }

        defaultTransitionComposable("AddScheduleTypeArea") {
            AlarmScheduleScreenContent(
                viewModel = model,
                navController = navController,
                pendingSchedule = pendingAlarmSchedule,
                deleteDialogState = isDeleteDialogVisible,
                securityAreas = securityAreas
            ).renderContent(this, it)
        }

        // onTimeChanged lets this screen open the picker, and the result returns through the
        // pickedTime parameter.
        defaultTransitionComposable("AddScheduleDateTime") {
            AlarmActivationScreenContent(
                time = pickedTime,
                navController = navController,
                viewModel = model,
                pendingSchedule = pendingAlarmSchedule,
                conflictState = isDeleteDialogVisible,
                onTimeChanged = onShowTimePicker
            ).renderContent(this, it)
        }

        defaultTransitionComposable("AddScheduleName") {
            NameScheduleContent(
                viewModel = model,
                navController = navController,
                pendingSchedule = pendingAlarmSchedule,
                securityAreas = securityAreas,
                viewState = viewState,
                isDeleteDialogVisible = isDeleteDialogVisible,
                hub = alarmHub
            ).NameInputContent(this, it)
        }

        defaultTransitionComposable("SaveScheduleError") {
            ErrorContent(
                viewState = viewState,
                viewModel = model,
                navController = navController
            ).ErrorScreenContent(this, it)
        }
    }
}

/**
 * True gives CHECKED and false gives UNCHECKED; no other state is produced.
 */
fun Boolean.toCheckBoxState(): CheckboxState {
    return if (this) {
        CheckboxState.CHECKED
    } else {
        CheckboxState.UNCHECKED
    }
}
