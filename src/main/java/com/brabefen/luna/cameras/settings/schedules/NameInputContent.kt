/*
 * Builds the screen where a schedule is named and saved, reading schedule data, the house's
 * cameras and the view state from Compose state on each access. The name field starts from the
 * stored name or from a generated default. Saving hands the entered name to the model and saves
 * the pending schedule under id. A Progress view state shows a saving spinner, and a save error
 * navigates to the SaveScheduleError route.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.Icons

import kotlin.collections.joinToString

/**
 * Screen for naming a schedule
 */
class NameInputContent(
    private val model: CameraSchedulesViewModel,
    private val controller: NavHostController,
    private val state: State<CameraScheduleData>,
    private val houseCameras: State<List<Doorbell>>,
    private val viewState: State<CameraScheduleViewState>,
    private val dialogState: MutableState<Boolean>,
    private val id: String,
    ) {

    private val scheduleData: CameraScheduleData
        get() = state.value

    private val houseCameraList: List<Doorbell>
        get() = houseCameras.value

    private val scheduleViewState: CameraScheduleViewState
        get() = viewState.value

    @Composable
    fun ComposeNameInput(
        enterDefaultTransition: AnimatedVisibilityScope,
        it: NavBackStackEntry,
        ) {
        // Worked case for an empty stored name: label "T" and cameraIds [1, 2, 3], where no camera
        // has id 2 and the others are named "A" and "C", gives "T - A, C". Ids without a match are
        // dropped, and if none match the result is "T - ".
        val typeLabel = stringResource(id = scheduleData.type.toStringRes())
        // Default name: schedule type followed by the names of the scheduled cameras
        val name = scheduleData.name.ifEmpty {
            "$typeLabel - ${
                scheduleData.cameraIds.mapNotNull {
                    houseCameraList.find { doorbell ->
                        doorbell.id == it
                    }?.name
                }.joinToString()
            }"
        }

        if (scheduleViewState == CameraScheduleViewState.Error(CameraScheduleError.SAVE)) {
            // Keyed on Unit, the effect runs once while the error branch stays in composition, so
            // recompositions do not navigate again.
            LaunchedEffect(key1 = Unit) {
                logger.info("Hej hopp ${scheduleViewState.toString()}")
                controller.navigate(route = "SaveScheduleError")
            }
        }

        if (scheduleViewState is CameraScheduleViewState.Progress) {
            PelneTroProgressSpinnerModal(stringResource(id = R.string.saving))
        }

        // The entered name is passed to the model before savePendingSchedule(id) is called.
        NameInputScreen(
            defaultName = name,
            title = stringResource(id = R.string.camera_schedules),
            subTitle = stringResource(id = R.string.name_schedule),
            actionIconRes = if (model.editMode) Icons.DELETE.resId else null,
            onActionClick = { showDeleteScheduleDialog(dialogState) },
            primaryButtonText = stringResource(id = R.string.all_save),
            onPrimaryButtonClicked = {
                model.setName(it)
                model.savePendingSchedule(id)
            },
            onBackPressed = { controller.popBackStack() },
            showNavIcon = true,
            requestFocusOnStart = false,
        )
    }

}
