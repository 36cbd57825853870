/*
 * Runs the schedule-creation flow inside a NavHost of five routes, starting on the intro list,
 * with one view model shared by all of them. The pending schedule, view state and house cameras
 * are collected once from the view model's flows, and the State holders are passed into each
 * route, so every route reads the same live values. A delete-confirmation dialog and a deleting
 * spinner sit outside the NavHost and are driven by a local flag and the view state. When the view
 * state becomes Success, the back stack pops to the intro list, and a delete error opens the error
 * route.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import kotlinx.coroutines.Deferred
import org.slf4j.LoggerFactory
import java.time.LocalTime

/**
 * Top-level and internal, so any file in this package can log under the single name
 * "CameraSchedules".
 */
internal val logger = LoggerFactory.getLogger("CameraSchedules")

/**
 * Main camera schedules screen that manages the navigation flow
 * between different screens for creating camera schedules.
 */
@Composable
fun CameraSchedules(
    viewModel: CameraSchedulesViewModel,
    houseId: String,
    startTime: LocalTime,
    endTime: LocalTime,
    preselectedCamera: Doorbell?,
    onGetHelpButton: () -> Unit,
    onShowTimePicker: suspend (LocalTime) -> Deferred<LocalTime?>,
    onNavigateBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val navController = rememberNavController()
    // The type, date/time and name routes receive this flag, so any of them can open the dialog
    // drawn below; remember keeps it across recompositions only.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val pendingCameraSchedule = viewModel.pendingCameraSchedule.collectAsStateWithLifecycle()
    val schedulesViewState = viewModel.viewState.collectAsStateWithLifecycle()
    // The delegate reads the value for the checks here, while the routes get the State object
    // itself so they read the latest value at their own recomposition.
    val schedulesState by schedulesViewState
    val houseCameras = viewModel.houseCameras.collectAsStateWithLifecycle()

    // Keyed on the camera, so the view model is updated again only when a different camera is
    // passed in.
    LaunchedEffect(preselectedCamera) {
        viewModel.preselectedCamera = preselectedCamera
    }

    // Reruns on each new state value; inclusive false keeps the intro list on the stack as the
    // visible screen.
    LaunchedEffect(schedulesState) {
        if (schedulesState is CameraScheduleViewState.Success) {
            navController.popBackStack("SchedulesIntroList", false)
        }
    }

    if (schedulesState == CameraScheduleViewState.Error(CameraScheduleError.DELETE)) {
        // Keyed on Unit, this navigates once each time this branch enters composition, not on
        // every recomposition while the error state persists.
        LaunchedEffect(Unit) {
            navController.navigate("SaveScheduleError")
        }
    }

    if (showDeleteDialog.value) {
        val title = stringResource(id = R.string.delete_schedule_title)
        val question = stringResource(id = R.string.delete_schedule_question)
        val deleteText = stringResource(id = R.string.all_delete)
        val cancelText = stringResource(id = R.string.all_cancel)
        // Only the right button deletes, and it also closes the dialog; cancel and dismissal just
        // clear the flag.
        PelneTroAlertDialog(
            title = title,
            text = question,
            leftButtonText = cancelText,
            rightButtonText = deleteText,
            leftButtonAction = { showDeleteDialog.value = false },
            rightButtonAction = {
                viewModel.deletePendingSchedule()
                showDeleteDialog.value = false
            },
            onDismissRequest = { showDeleteDialog.value = false }
        )
    }

    if (schedulesState is CameraScheduleViewState.DeleteProgress) {
        PelneTroProgressSpinnerModal(stringResource(id = R.string.deleting))
    }

    // The start route is also the target of the Success pop, so a finished save or delete always
    // ends on the intro list.
    NavHost(
        navController = navController,
        startDestination = "SchedulesIntroList"
    ) {
        defaultTransitionComposable("SchedulesIntroList") {
            CameraSchedulesContent(
                onBack = onNavigateBack,
                onClose = onGetHelpButton,
                model = viewModel,
                cameraId = houseId,
                scheduleViewState = schedulesViewState,
                controller = navController
            ).Content(this, it)
        }

        // AddScheduleAction clears the edit state and adds a pending schedule before navigating
        // here, so this route starts from a fresh pending schedule.
        defaultTransitionComposable("AddScheduleTypeCamera") {
            ScheduleContentLambda(
                viewModel = viewModel,
                navController = navController,
                scheduleData = pendingCameraSchedule,
                dialogVisible = showDeleteDialog,
                doorbells = houseCameras
            ).invoke(this, it)
        }

        defaultTransitionComposable("AddScheduleDateTime") {
            // startTime and endTime are passed as fallbacks, and the time-picker callback runs in
            // the screen's remembered coroutine scope.
            CameraSchedulesScreenContent(
                startFallback = startTime,
                endFallback = endTime,
                controller = navController,
                model = viewModel,
                state = pendingCameraSchedule,
                dialogState = showDeleteDialog,
                scope = coroutineScope,
                saveFn = onShowTimePicker
            ).ComposeScreen(this, it)
        }

        defaultTransitionComposable("AddScheduleName") {
            NameInputContent(
                model = viewModel,
                controller = navController,
                state = pendingCameraSchedule,
                houseCameras = houseCameras,
                viewState = schedulesViewState,
                dialogState = showDeleteDialog,
                id = houseId
            ).ComposeNameInput(this, it)
        }

        defaultTransitionComposable("SaveScheduleError") {
            ErrorScreenContent(
                state = schedulesViewState,
                model = viewModel,
                controller = navController
            ).renderErrorScreen()
        }
    }
}

/**
 * String resource describing what the schedule type does.
 */
fun CameraScheduleType.toStringRes(): Int = when (this) {
    // The when has no else branch, so adding a schedule type won't compile until it gets a string
    // here.
    CameraScheduleType.ENABLE_CAMERA -> R.string.enable_privacy_mode
    CameraScheduleType.DISABLE_MOTION_ALERTS -> R.string.silence_motion_alerts
}
