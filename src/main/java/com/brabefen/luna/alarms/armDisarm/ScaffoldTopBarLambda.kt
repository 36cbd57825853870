/*
 * Renders the dashboard top icons from the current view state, with one action that opens device
 * settings and one that reveals the bottom sheet.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScaffoldTopBarLambda(
    private val fragment: AlarmDashboardFragment,
    private val state: State<AlarmDashboardViewState>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) {
    @Composable
    operator fun invoke() {
        AlarmDashboardTopIcons(
            state.value,
            fragment::openDeviceSettings,
            { scope.launch { sheetState.show() } }
        )
    }
}
