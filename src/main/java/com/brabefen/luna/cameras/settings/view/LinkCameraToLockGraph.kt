/*
 * Registers the destinations of the link-camera-to-lock flow on a navigation graph. These are
 * choosing a lock, connecting and disconnecting progress, the connected-locks list, and one error
 * screen each for connecting and disconnecting. Each destination builds a new screen object from
 * the same shared dependencies and renders it with the destination's animation scope and back
 * stack entry. The route strings here must match those used with navigate and popUpTo, such as the
 * connected-locks and disconnecting-error routes in the retry navigation.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.BannerState

/**
 * linkState and bannerState are the same State and BannerState instances handed to several
 * screens, so those screens all observe one shared state.
 */
class LinkCameraToLockGraph(
    private val lockList: List<Lock>,
    private val linkState: State<CameraSettingsViewModel.ViewState.LinkCameraToLockState>,
    private val navController: NavHostController,
    private val viewModel: CameraSettingsViewModel,
    private val onQuit: () -> Unit,
    private val bannerState: BannerState
) {
    /**
     * Adds six composable destinations to builder and does not choose a start destination.
     */
    fun buildGraph(builder: NavGraphBuilder) {

        //choose a lock to link with
        builder.defaultTransitionComposable("link.to.lock.choose.route") {
            // this is the AnimatedVisibilityScope and it is the NavBackStackEntry that
            // defaultTransitionComposable gives each destination.
            LockListContent(
                lockList,
                linkState,
                navController,
                viewModel,
                onQuit
            ).Content(this, it)
        }

        //connecting screen and it result
        builder.defaultTransitionComposable("link.to.lock.connecting.lock.route") {
            ConnectingProgressContent(
                linkState,
                navController,
                bannerState
            ).Content(this, it)
        }

        //disconnecting screen and it result
        builder.defaultTransitionComposable("link.to.lock.disconnecting.lock.route") {
            DisconnectingContent(
                viewModel,
                linkState,
                bannerState,
                onQuit,
                navController
            ).DisconnectingScreen(this, it)
        }

        //lock list in integration mode: your integrated locks
        builder.defaultTransitionComposable("link.to.lock.connected.locks") {
            LockListContent2(
                lockList,
                linkState,
                viewModel,
                navController,
                onQuit
            ).LockListScreen(this, it)
        }

        //error content
        builder.defaultTransitionComposable("link.to.lock.error.screen.connecting") {
            // Both error screens get the same onQuit, viewModel and navController as the other
            // destinations, so quitting from any screen goes through one callback.
            ConnectingErrorScreen(
                onQuit, viewModel, navController
            ).ConnectingErrorContent(this, it)
        }
        builder.defaultTransitionComposable("link.to.lock.error.screen.disconnecting") {
            DisconnectingErrorScreen(
                onQuit, viewModel, navController
            ).DisconnectingErrorContent(this, it)
        }
    }
}
