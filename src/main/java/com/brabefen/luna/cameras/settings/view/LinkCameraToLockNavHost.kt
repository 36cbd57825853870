/*
 * Composable screens for linking a camera to a lock. LinkCameraToLockNavHost collects the view
 * model's link state and wraps an animated navigation host in a banner container. The host starts
 * on the connected-locks route if a lock is already linked at first composition, and on the choose
 * route otherwise. LinkCameraToLockGraph builds the routes from the same state, controller and
 * banner state, plus a quit callback. SelectLockList and ConnectedDevices are the screens for
 * picking a lock and for showing the linked one, and navigateBackOrDismiss lets a back action pop
 * one screen or close the flow when nothing is popped.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.common.PelneTroBannerContainer
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun LinkCameraToLockNavHost(
    color: Int,
    locks: List<Lock>,
    onDismiss: () -> Unit,
    viewModel: CameraSettingsViewModel
) {
    // The State object itself, not just its current value, is handed to the graph below, so the
    // screens built there can read the latest link state when they recompose.
    val linkState = viewModel.linkCameraToLockState.collectAsState()
    val state by linkState
    // Evaluated once, so the start destination does not change while the flow is shown.
    val isConnected = remember { state.connectedLock != null }

    // One banner state is remembered here and passed both to the container and to the graph, so
    // any screen in the flow can raise the negative banner. Color(color) reads the Int as ARGB, so
    // 0xFF000000.toInt() gives an opaque black status bar.
    val pelneTroBannerState =
        rememberPelneTroBannerState(
            BannerType.NEGATIVE_BANNER,
            BannerConfig.defaults(
                true,
                statusBarColor = Color(color)
            )
        )

    PelneTroBannerContainer(
        modifier = Modifier.fillMaxSize(), bannerState = pelneTroBannerState
    ) {
        // Remembered inside the container's content, so recompositions keep the same controller
        // and back stack.
        val navController = rememberAnimatedNavController()

        // Keyed on Unit, the effect runs once each time the container enters composition and is
        // not repeated on recomposition.
        LaunchedEffect(Unit) {
            ClearChangeSavedEffect(viewModel)
        }
        // onQuit goes through navigateBackOrDismiss, so quitting from a pushed screen returns to
        // the previous one instead of closing everything.
        AnimatedNavHost(
            navController = navController,
            modifier = Modifier.fillMaxSize(),
            startDestination = if (isConnected) "link.to.lock.connected.locks" else "link.to.lock.choose.route",
            builder = {
                LinkCameraToLockGraph(
                    lockList = locks,
                    linkState = linkState,
                    navController = navController,
                    viewModel = viewModel,
                    onQuit = { navigateBackOrDismiss(navController, onDismiss) },
                    bannerState = pelneTroBannerState
                ).buildGraph(this)
            }
        )
    }
}

@Composable
internal fun SelectLockList(
    modifier: Modifier = Modifier,
    locks: List<Lock>,
    onSelect: (Lock) -> Unit,
    onBack: () -> Unit,
    preSelectedLock: Lock? = null
) {
    // Keyed on preSelectedLock, so a different pre-selection resets the choice. Matching is by id,
    // so a Lock copy with the same id still selects the list's own entry. If there is no match or
    // no pre-selection, the first lock is used, which means locks must not be empty: first()
    // throws on an empty list.
    val selectedLockState = remember(preSelectedLock) {
        mutableStateOf(
            if (preSelectedLock != null) {
                locks.firstOrNull { it.id == preSelectedLock.id } ?: locks.first()
            } else {
                locks.first()
            }
        )
    }
    var selectedLock by selectedLockState

    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = stringResource(id = R.string.select_door_lock),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBack
            )
        },
        bottomBar = {
            PelneTroButtonDock {
                // The call returns a function that is invoked at once. It receives the State
                // holder rather than its value, so it sees the selection as it is at that time.
                LockSelectContinueButton(onSelect, selectedLockState)()
            }
        },
        content = {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(R.string.link_camera_to_lock)
                )
                PelneTroVerticalSpacer20()
                // An item is checked when it equals the selection under Lock's ==. Tapping an item
                // replaces selectedLock, which recomposes the list with only that item checked.
                locks.forEach { lock ->
                    PelneTroCompactRadioItem(
                        title = lock.name,
                        checked = lock == selectedLock,
                        onClick = { selectedLock = lock }
                    )
                }
            }
        }
    )
}

internal fun navigateBackOrDismiss(
    navController: NavHostController,
    onDismiss: () -> Unit
) {
    // popBackStack reports whether a destination was popped. onDismiss runs only when nothing
    // could be popped.
    if (!navController.popBackStack()) {
        onDismiss()
    }
}

@Composable
internal fun ConnectedDevices(
    modifier: Modifier = Modifier,
    lock: Lock?,
    onEdit: () -> Unit,
    onDisconnect: () -> Unit,
    onBack: () -> Unit,
    isEditable: Boolean
) {
    // System back is routed to the same onBack as the top bar arrow, so both leave the screen the
    // same way.
    BackHandler(onBack = onBack)
    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = stringResource(id = R.string.connected_devices),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBack
            )
        },
        bottomBar = {
            PelneTroButtonDock {
                // isEditable is passed through, so the button dock itself decides how the edit
                // action appears.
                EditAndDisconnectButtons(isEditable, onEdit, onDisconnect)
            }
        },
        content = { padding ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(R.string.connected_cameras_title)
                )
                PelneTroVerticalSpacer20()
                // With a null lock, the title falls back to an empty string, while the subtitle
                // still shows the connected label.
                PelneTroCompactItem(
                    title = lock?.name ?: "",
                    subtitle = stringResource(R.string.connected_title)
                )
            }
        }
    )
}
