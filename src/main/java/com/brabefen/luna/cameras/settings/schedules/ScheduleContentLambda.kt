/*
 * Builds the camera-schedule screen: a header with back navigation, an optional continue button
 * and, in edit mode, a delete icon, around a body chosen by schedule type. It reads values from
 * the passed State holders, so the screen recomposes when they change. Back pops the stack,
 * continue runs AddScheduleDateTimeAction, and the delete icon calls showDeleteScheduleDialog with
 * the dialog flag.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.pelnetro.design.theme.Icons

internal class ScheduleContentLambda(
    private val viewModel: CameraSchedulesViewModel,
    private val navController: NavHostController,
    private val scheduleData: State<CameraScheduleData>,
    private val dialogVisible: MutableState<Boolean>,
    private val doorbells: State<List<Doorbell>>,
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val editMode = viewModel.editMode
        val cameraIds = scheduleData.value.cameraIds
        val type = scheduleData.value.type
        val title = stringResource(R.string.camera_schedules)
        val continueText = stringResource(R.string.all_continue)
        // The continue button appears only when at least one camera is selected. Otherwise its
        // text is passed as null.
        val continueVisible = cameraIds.isNotEmpty()
        val actionButtonIcon =
            if (editMode) Icons.DELETE.resId else null
        // remember keeps a single lambda instance across recompositions instead of building a new
        // one each time.
        val onActionButtonClick: () -> Unit = remember { { showDeleteScheduleDialog(dialogVisible) } }

        DynamicButtonDynamicBodyScreen(
            title = title,
            showBackIcon = true,
            primaryButtonText = if (continueVisible) continueText else null,
            extraIconRes = actionButtonIcon,
            extraIconClick = onActionButtonClick,
            backClick = PopBackAction(navController),
            primaryClick = AddScheduleDateTimeAction(navController)
        ) {
            // this is the body's receiver scope, and it is passed on so the content for the
            // schedule type composes inside it.
            ScheduleTypeContent(type, viewModel, doorbells, cameraIds).Content(this)
        }
    }
}
