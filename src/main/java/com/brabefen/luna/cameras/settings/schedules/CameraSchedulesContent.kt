/*
 * Renders the camera schedules list screen for one camera, with the shared schedule view state
 * read through scheduleViewState. Each composition runs LoadCameraSchedulesEffect with the view
 * model and camera id, then matches the view state: Loaded copies its schedules into a remembered
 * list, Progress shows a modal spinner, and a LOAD error hands the dialog flag and list to
 * ResetScheduleStateEffect. While the remembered flag is true, an error alert is drawn whose
 * dismiss and button actions work on that same flag. The list screen then gets the remembered
 * schedules and actions that call the view model and navigate with the controller.
 */
package com.brabefen.luna.cameras.settings.schedules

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
import com.brabefen.luna.alarms_cameras_common.schedules.SchedulesIntroListScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

class CameraSchedulesContent(
        private val onBack: () -> Unit,
        private val onClose: () -> Unit,
        private val model: CameraSchedulesViewModel,
        private val cameraId: String,
        private val scheduleViewState: State<CameraScheduleViewState?>,
        private val controller: NavHostController
) {
    @Composable
    fun Content(
            animatedVisibilityScope: AnimatedVisibilityScope,
            backStackEntry: NavBackStackEntry
    ) {

        LoadCameraSchedulesEffect(model, cameraId)
        // Kept in remembered state so it survives recomposition. It is replaced only on Loaded, so
        // during Progress the last loaded list stays on screen.
        val schedules = remember { mutableStateOf<List<CameraScheduleData>>(emptyList()) }
        val showDeleteDialog = remember { mutableStateOf(false) }

        // A Loaded state writes into state during composition. Under the default structural
        // equality policy, assigning an equal list again does not schedule another recomposition.
        when (val scheduleDetailsViewState = scheduleViewState.value) {
            is CameraScheduleViewState.Loaded -> schedules.value = scheduleDetailsViewState.schedules
            CameraScheduleViewState.Progress -> PelneTroProgressSpinnerModal(
                    text = stringResource(id = R.string.loading)
            )
            // This branch is compared with equals against a freshly built Error(LOAD). An Error
            // carrying any other value, and a null view state, fall through to the empty else
            // branch.
            CameraScheduleViewState.Error(CameraScheduleError.LOAD) -> ResetScheduleStateEffect(showDeleteDialog, schedules)
            else -> {}
        }
        // Both dialog actions are wrapped in remember, so the same instances, bound to this flag,
        // are kept across recompositions.
        if (showDeleteDialog.value) {
            PelneTroAlertDialog(
                    title = stringResource(R.string.error),
                    text = stringResource(id = R.string.unable_to_fetch_schedules),
                    rightButtonText = stringResource(id = R.string.all_ok),
                    onDismissRequest = remember { DismissDeleteDialogAction(showDeleteDialog) },
                    rightButtonAction = remember { CancelDeleteDialogAction(showDeleteDialog) }
            )
        }
        // Unlike the dialog actions, the add and edit actions are built anew on every composition.
        // The get-help button is wired to onClose.
        SchedulesIntroListScreen(
                title = stringResource(id = R.string.camera_schedules),
                infoMessage = stringResource(R.string.camera_schedules_list_description),
                infoMessageWhenEmpty = stringResource(R.string.camera_schedules_introduction),
                currentSchedules = schedules.value,
                onAddScheduleButton = AddScheduleAction(model, controller),
                onEditSchedule = EditScheduleAction(model, controller),
                onGetHelpButton = onClose,
                onNavigateBack = onBack

        )
    }
}
