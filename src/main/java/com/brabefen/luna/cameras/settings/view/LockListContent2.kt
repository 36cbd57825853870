/*
 * Renders the ConnectedDevices view for the lock currently linked to the camera and wires its
 * actions to navigation. Edit calls clearChangeSaved before opening the lock chooser, disconnect
 * opens the disconnecting route, and back goes to navigateBackOrDismiss with onDone.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.Lock

class LockListContent2(
    private val locks: List<Lock>,
    private val linkCameraState: State<CameraSettingsViewModel.ViewState.LinkCameraToLockState>,
    private val model: CameraSettingsViewModel,
    private val navController: NavHostController,
    private val onDone: () -> Unit
) {

    @Composable
    fun LockListScreen(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        val modifier = Modifier.fillMaxSize()
        // Read from the State during composition, so a new connectedLock in the view state
        // recomposes this screen with it.
        val connectedLock = linkCameraState.value.connectedLock
        // True only when locks has more than one entry: 2 locks gives true, while 1 or 0 locks
        // gives false.
        val hasMultipleLocks = locks.size > 1

        ConnectedDevices(
            modifier = modifier,
            lock = connectedLock,
            onEdit = {
                model.clearChangeSaved()
                navController.navigate("link.to.lock.choose.route")
            },
            onDisconnect = {
                navController.navigate("link.to.lock.disconnecting.lock.route")
            },
            onBack = {
                navigateBackOrDismiss(navController, onDone)
            },
            isEditable = hasMultipleLocks
        )
    }
}
