/*
 * Carries a ConfigXmWifiErrorType from the caller to the failure screen through the route's
 * failureType query argument, writing it as text on navigate and parsing it back with Gson in the
 * destination.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.setup.xmWifiSetup.ConfigXmWifiErrorType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWiFiSetupFailureScreen
import com.google.gson.Gson

const val FAILURE_TYPE = "failureType"
const val XM_WIFI_SETUP_FAILURE_ROUTE_BASE = "xm_input_wifi_password_route"
const val XM_WIFI_SETUP_FAILURE_ROUTE = "$XM_WIFI_SETUP_FAILURE_ROUTE_BASE?failureType={failureType}"

/**
 * Embeds the value's toString text, which must be something Gson can parse back into the same type
 * in the destination below.
 */
fun NavController.navigateToXmWifiSetupFailure(
    xmWifiFailureType: ConfigXmWifiErrorType
) = navigate("$XM_WIFI_SETUP_FAILURE_ROUTE_BASE?failureType=$xmWifiFailureType")

fun NavGraphBuilder.xmWifiSetupFailureScreen(
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    onNavigateHouseLock: () -> Unit
) {
    expandBottomToTopTransitionComposable(
        route = XM_WIFI_SETUP_FAILURE_ROUTE,
        arguments = listOf(
            navArgument(FAILURE_TYPE) { type = NavType.StringType }
        ),
    ) {
        val method = it.arguments?.getString(FAILURE_TYPE)
        val type = Gson().fromJson(method, ConfigXmWifiErrorType::class.java)
        // A missing argument makes Gson return null, so the !! throws instead of showing the
        // screen.
        XmWiFiSetupFailureScreen(type!!, onTryAgain, onGetHelp, onNavigateHouseLock)
    }
}
