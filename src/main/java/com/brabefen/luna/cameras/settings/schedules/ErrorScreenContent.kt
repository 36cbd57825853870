package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Used directly as a navigation destination's content. scope and entry are ignored; the screen
 * depends only on the view state and the model.
 */
class ErrorScreenContent(
    val state: State<CameraScheduleViewState>,
    val model: CameraSchedulesViewModel,
    val controller: NavHostController
) : @Composable (
    scope: AnimatedVisibilityScope,
    entry: NavBackStackEntry,
) -> Unit {
    @Composable
    @Suppress("FunctionNaming")
    fun renderErrorScreen() {
        ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = if (state.value == CameraScheduleViewState.Error(CameraScheduleError.DELETE)) {
                stringResource(id = R.string.schedules_error_message_unable_to_delete)
            } else {
                stringResource(id = R.string.schedules_error_message_unable_to_save)
            },
            showPrimaryButton = true,
            buttonText = stringResource(id = R.string.all_try_again),
            primaryOnClick = {
                model.resetControllersForCameraErrorState()
            },
            showOutlineButton = true,
            outlineOnClick = {
                when (model.getViewStateAfterDismiss()) {
                    is CameraScheduleViewState.Error -> {
                        // Go back one step when dismissing still leaves an error state; otherwise
                        // open the schedules list.
                        controller.navigateUp()
                    }

                    else -> {
                        controller.navigate(Route.AlarmsSchedules.route)
                    }
                }
            }
        )
    }

    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        renderErrorScreen()
    }
}
