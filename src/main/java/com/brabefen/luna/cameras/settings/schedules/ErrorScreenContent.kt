/*
 * Shows the failure screen for camera schedule operations, with a delete-specific message when the
 * state is the delete error and the save message otherwise. The Try again and Cancel buttons pass
 * the view model and navigation controller to ErrorDismissAction and ErrorDismissAlternateAction.
 * invoke ignores its animation scope and back-stack entry and only renders the screen.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

class ErrorScreenContent(
    val state: State<CameraScheduleViewState>,
    val model: CameraSchedulesViewModel,
    val controller: NavHostController
) {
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
            showBack = false,
            showClose = false,
            showPrimary = true,
            primaryText = stringResource(id = R.string.all_try_again),
            onPrimaryClick = ErrorDismissAction(model, controller),
            showTertiary = true,
            tertiaryText = stringResource(id = R.string.all_cancel),
            onTertiaryClick = ErrorDismissAlternateAction(model, controller)
        )
    }

    @Composable
    fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        renderErrorScreen()
    }
}
