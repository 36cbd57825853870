/*
 * Registers the Wi-Fi list destination under a fixed string route and adds a NavController
 * extension that navigates to it. The graph builder takes an already-built view model and a set of
 * callbacks and passes them to XmWifiListScreen inside defaultTransitionComposable.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.xmWifiSetup.ConfigXmWifiErrorType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmManuallyInputEntranceType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiListScreen
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupViewModel

/**
 * The same string is used for navigating and for registering the destination, so the two always
 * match.
 */
internal const val XmWifiListScreenRoute = "xm_wifi_list_screen_route"

/**
 * With null navOptions, navigate uses its default behaviour.
 */
fun NavController.navigateToWifiListScreen(navOptions: NavOptions? = null) {
    this.navigate(XmWifiListScreenRoute, navOptions)
}

/**
 * The caller supplies the view model rather than this destination creating one, so one instance
 * can also be handed to the introduction destination.
 */
fun NavGraphBuilder.wifiListScreen(
    viewModel: XmWifiSetupViewModel,
    onCancelWifiConfigure: () -> Unit,
    onRetry: () -> Unit,
    onNavigateHouseLock: () -> Unit,
    clickContinue: (ssId: String) -> Unit,
    clickManualSetup: (XmManuallyInputEntranceType) -> Unit,
    onNavigateErrorScreen: (ConfigXmWifiErrorType) -> Unit,
) {
    defaultTransitionComposable(
        route = XmWifiListScreenRoute,
    ) {
        XmWifiListScreen(
            viewModel = viewModel,
            clickContinue = clickContinue,
            clickManualSetup = remember(clickManualSetup) { { entrance -> clickManualSetup(entrance) } },
            onCancelWifiConfigure = onCancelWifiConfigure,
            onRetry = onRetry,
            onNavigateHouseLock = onNavigateHouseLock,
            onNavigateErrorScreen = onNavigateErrorScreen
        )
    }
}
