/*
 * Shows the door picker, filled from the view model's houses-and-locks stream, with the current
 * selection or else the last used lock preselected. A bridge-info refresh starts once when the
 * screen enters composition. Back moves up one destination, and picking a lock goes through
 * SelectLockAction.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.orchestra.v1.request.screens.ChooseDoor

class ChooseDoorContent(
    private val activity: AccessRequestDetailActivity,
    private val selectedLock: State<LockInfo?>,
    private val navController: NavHostController
) {

    @Composable
    fun ChooseDoorContent(it: AnimatedContentScope, backstackEntry: NavBackStackEntry) {
        // Keyed on Unit, so the refresh runs once each time the screen enters composition and is
        // cancelled if it leaves.
        LaunchedEffect(Unit) {
            RefreshBridgeInfoAction(activity).invoke()
        }

        val locksByHouse = activity.viewModel.locksByHouse.collectAsState()

        ChooseDoor(
            onBack = NavigateUpAction(navController),
            onContinue = SelectLockAction(activity, navController),
            availableLocks = locksByHouse.value,
            info = selectedLock.value ?: activity.viewModel.getLastUsedLock()
        )
    }
}
