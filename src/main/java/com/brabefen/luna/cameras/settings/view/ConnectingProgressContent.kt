/*
 * Shows a progress screen without a cancel button while a camera is being linked to a lock, then
 * navigates once saving ends. The link state is read through a Compose State, so each new value
 * restarts the effect. On success it shows a positive banner and opens the connected-locks route,
 * clearing the back stack. On failure it opens the connecting error screen.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel.ViewState.LinkCameraToLockState
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.ProgressScreen
import com.pelnetro.design.composables.banner.BannerType
import kotlinx.coroutines.launch

internal class ConnectingProgressContent(
    private val state: State<LinkCameraToLockState>,
    private val controller: NavHostController,
    private val bannerState: BannerState
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Resolved outside LaunchedEffect because stringResource is composable and cannot be
        // called inside the effect's coroutine.
        val startTitle = stringResource(id = R.string.connected_title)

        // A null isSavedSuccessfully or a state still in progress exits early, so navigation
        // happens only for a finished save.
        LaunchedEffect(state.value) {
            val result = state.value.isSavedSuccessfully ?: return@LaunchedEffect
            if (state.value.isInProgress) return@LaunchedEffect

            if (result) {
                // The banner runs in a child coroutine, so navigate is called without waiting for
                // the banner to finish.
                launch { bannerState.show(content = startTitle, bannerType = BannerType.POSITIVE_BANNER) }
                controller.navigate("link.to.lock.connected.locks", navOptions {
                    // Popping up to the graph id inclusive clears the whole stack, so back cannot
                    // return to this progress screen.
                    popUpTo(controller.graph.id) {
                        inclusive = true
                    }
                })
            } else controller.navigate("link.to.lock.error.screen.connecting")
        }

        val connecting = stringResource(R.string.connecting)
        ProgressScreen(
            title = stringResource(id = R.string.connecting_devices),
            progressMessage = connecting,
            showCancelButton = false
        )
    }
}
