/*
 * Registers the introduction destination and a helper that navigates to it, in the same way as the
 * list screen file. The destination passes its shared view model and its next-screen, house-lock
 * and finish callbacks unchanged to XmWifiSetupIntroductionScreen.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupIntroductionScreen
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupViewModel

/**
 * The route is internal, so only this module can refer to it.
 */
internal const val XmWifiSetupIntroductionRoute = "xm_wifi_setup_introduction_route"

fun NavController.navigateToWifiSetupIntroduction(navOptions: NavOptions? = null) {
    this.navigate(XmWifiSetupIntroductionRoute, navOptions)
}

fun NavGraphBuilder.xmWifiSetupIntroductionScreen(
    viewModel: XmWifiSetupViewModel,
    onNavigateNextScreen: () -> Unit,
    onNavigateHouseLock: () -> Unit,
    finishActivity: () -> Unit,
) {
    defaultTransitionComposable(
        route = XmWifiSetupIntroductionRoute,
    ) {
        XmWifiSetupIntroductionScreen(
            onNavigateNextScreen = onNavigateNextScreen,
            onNavigateHouseLock = onNavigateHouseLock,
            finishActivity = finishActivity,
            viewModel = viewModel
        )
    }
}
