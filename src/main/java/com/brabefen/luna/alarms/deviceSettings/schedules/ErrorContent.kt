/*
 * Shows the alarm schedule error screen, choosing a delete or save failure message from the shared
 * view state. The retry button and back both clear the view model's error and then pop the
 * navigation stack, so retry goes back to the previous screen and does not repeat the failed
 * operation.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

class ErrorContent(
    private val viewState: State<AlarmScheduleViewState>,
    private val viewModel: AlarmSchedulesViewModel,
    private val navController: NavHostController
) {

    @Composable
    fun ErrorScreenContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val header = stringResource(R.string.all_error)

        // Only a state equal to an Error built with DELETE selects the delete message; every other
        // state, including other errors, gets the save message.
        val body =
            if (viewState.value == AlarmScheduleViewState.Error(AlarmScheduleError.DELETE)) {
                stringResource(R.string.schedules_error_message_unable_to_delete)
            } else {
                stringResource(R.string.schedules_error_message_unable_to_save)
            }
        val primaryButton: String = stringResource(R.string.all_try_again)
        // The error is cleared before popping so the screen returned to does not still see an
        // Error state.
        ErrorScreen(
            title = header,
            message = body,
            primaryText = primaryButton,
            onPrimaryClick = {
                viewModel.clearError()
                navController.popBackStack()
            },
            showBack = true,
            onBackClick = {
                viewModel.clearError()
                navController.popBackStack()
            },
            showClose = false,
            showTertiary = false
        )
    }
}
