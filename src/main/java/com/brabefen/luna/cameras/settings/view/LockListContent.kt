/*
 * Shows the lock picker used to link a camera, listing only locks whose hasRemoteConnect returns
 * true and preselecting the state's connectedLock. Selecting a lock navigates to the connecting
 * route, then asks the view model to pair the camera with it. Back is handled by
 * navigateBackOrDismiss with goBack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel.ViewState.LinkCameraToLockState
import com.brabefen.luna.model.Lock

internal class LockListContent(
    private val locks: List<Lock>,
    private val state: State<LinkCameraToLockState>,
    private val controller: NavHostController,
    private val model: CameraSettingsViewModel,
    private val goBack: () -> Unit
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The filter is remembered and rerun only when locks changes by equality, not on every
        // recomposition.
        val locksWithRs = remember(locks) { locks.filter { it.hasRemoteConnect() } }
        SelectLockList(
            locks = locksWithRs,
            onSelect = {
                controller.navigate("link.to.lock.connecting.lock.route")
                model.pairCameraWithLock(it)
            },
            onBack = { navigateBackOrDismiss(controller, goBack) },
            preSelectedLock = state.value.connectedLock
        )
    }
}
