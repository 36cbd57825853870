/*
 * Renders the dashboard bottom bar from the current view state and armed flag, and routes its taps
 * to fragment navigation.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ScaffoldBottomBarLambda(
    private val fragment: AlarmDashboardFragment,
    private val state: State<AlarmDashboardViewState>,
    private val isArmed: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Reading both State values here makes the bar recompose when either one changes.
        AlarmDashboardBottomBar(
            state.value,
            { fragment.showAlarmTriggeredFragment() },
            { fragment.openFirmwareUpdate() },
            isArmed.value
        )
    }
}
