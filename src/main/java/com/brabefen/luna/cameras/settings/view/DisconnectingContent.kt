/*
 * Shows a progress screen while the connected lock is unpaired from the camera, and reacts to the
 * resulting view state. One effect starts the unpair call; a second effect reruns on each new
 * LinkCameraToLockState value. Once isInProgress is false, that effect either shows a positive
 * banner and calls onDone, or navigates to the disconnecting error route.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.ProgressScreen
import com.pelnetro.design.composables.banner.BannerType

class DisconnectingContent(
    private val model: CameraSettingsViewModel,
    private val linkCameraState: State<CameraSettingsViewModel.ViewState.LinkCameraToLockState>,
    private val bannerState: BannerState,
    private val onDone: () -> Unit,
    private val navController: NavHostController
) {
    @Composable
    fun DisconnectingScreen(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Resolved here because stringResource is composable and cannot be called inside the
        // LaunchedEffect below.
        val disconnected = stringResource(R.string.disconnected)
        // Keyed on Unit, so the unpair request runs once when the screen enters composition, not
        // on each recomposition.
        LaunchedEffect(Unit) {
            model.unpairCameraFromLock(linkCameraState.value.connectedLock)
        }
        LaunchedEffect(linkCameraState.value) {
            // A null result does nothing and leaves the progress screen
            // showing.
            when (linkCameraState.value.isSavedSuccessfully) {
                true -> {
                    // Both branches wait for isInProgress to be false, so a state that already has
                    // a result but is still in progress keeps the spinner.
                    if (!linkCameraState.value.isInProgress) {
                        bannerState.show(content = disconnected, bannerType = BannerType.POSITIVE_BANNER)
                        onDone()
                    }
                }
                false -> {
                    if (!linkCameraState.value.isInProgress) {
                        navController.navigate("link.to.lock.error.screen.disconnecting")
                    }
                }
                else -> {}
            }
        }
        ProgressScreen(
            title = stringResource(R.string.disconnecting_devices_title),
            progressMessage = stringResource(R.string.disconnecting),
        )
    }
}
