/*
 * Registers the Wi-Fi setup completion screen under a fixed route with no arguments, and offers a
 * helper that navigates to it.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions

import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupCompleteScreen

const val XM_WIFI_SETUP_COMPLETE_ROUTE = "xm_wifi_setup_complete_route"

/**
 * A null navOptions gives plain navigation; callers can pass options such as popping the back
 * stack.
 */
fun NavController.navigateToXmWifiSetupCompleteScreen(navOptions: NavOptions? = null) {
    this.navigate(XM_WIFI_SETUP_COMPLETE_ROUTE, navOptions)
}

fun NavGraphBuilder.xmWifiSetupCompleteScreen(
    onCompleted: () -> Unit,
) {
    defaultTransitionComposable(
        route = XM_WIFI_SETUP_COMPLETE_ROUTE,
    ) {
        XmWifiSetupCompleteScreen(
            onCompleted = onCompleted,
        )
    }
}
