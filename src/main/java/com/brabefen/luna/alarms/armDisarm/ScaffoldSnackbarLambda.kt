/*
 * Hosts the dashboard snackbar and adds a warning icon only while the view state shows the
 * failed-to-arm snackbar.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.composables.SmartResSnackBarHost

class ScaffoldSnackbarLambda(
    private val snackbarHostState: SnackbarHostState,
    private val state: State<AlarmDashboardViewState>
) {
    @Composable
    fun renderSnackbarHost(hostState: SnackbarHostState) {
        // Any other dialog state leaves the icon null, so the snackbar shows without one. Reading
        // state.value here makes the icon follow view state changes.
        val icon = if (state.value.dialogState == AlarmDashboardDialogState.SHOW_FAILED_TO_ARM_SNACK) {
            Icons.EXCLAMATION_TRIANGLE
        } else {
            null
        }

        // The captured host state is shown, not the one handed in by the scaffold.
        SmartResSnackBarHost(snackbarHostState = snackbarHostState, icon = icon)
    }
}
