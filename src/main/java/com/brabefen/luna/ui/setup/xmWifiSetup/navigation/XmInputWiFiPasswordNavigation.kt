/*
 * Opens and registers the Wi-Fi password screen, passing the network name as a query argument. The
 * navigate helper fills the templated route with an encoded name. The graph entry reads the name
 * back and hands it, with the callbacks and shared view model, to the screen.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import android.net.Uri
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.xmWifiSetup.ConfigXmWifiErrorType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmInputWiFiPasswordScreen
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupViewModel

const val XM_WIFI_NAME = "xmWifiName"
const val XM_INPUT_WIFI_PASSWORD_ROUTE_BASE = "xm_input_wifi_password_route"
/**
 * Template matched by the graph entry; the concrete route built below must use the same base and
 * argument key.
 */
const val XM_INPUT_WIFI_PASSWORD_ROUTE = "$XM_INPUT_WIFI_PASSWORD_ROUTE_BASE?$XM_WIFI_NAME={$XM_WIFI_NAME}"

fun NavController.navigateToXmInputWiFiPasswordScreen(wifiName: String) {
    // Encoding keeps names with spaces or reserved characters intact, e.g. "Home & Office" becomes
    // xmWifiName=Home%20%26%20Office.
    this.navigate("$XM_INPUT_WIFI_PASSWORD_ROUTE_BASE?$XM_WIFI_NAME=${Uri.encode(wifiName)}")
}

fun NavGraphBuilder.xmInputWiFiPasswordScreen(
    onBackPressed: () -> Unit,
    configureWifi: (String, String) -> Unit,
    viewModel: XmWifiSetupViewModel,
    onNavigateErrorScreen: (ConfigXmWifiErrorType) -> Unit,
    onCompleteWifiConfigure: () -> Unit,
) {
    defaultTransitionComposable(
        route = XM_INPUT_WIFI_PASSWORD_ROUTE,
        arguments = listOf(
            navArgument(XM_WIFI_NAME) {
                type = NavType.StringType
            }
        ),
    ) { backStackEntry ->
        val wifiName = backStackEntry.arguments?.getString(XM_WIFI_NAME) ?: stringResource(R.string.wifi)
        XmInputWiFiPasswordScreen(
            onBackPressed = onBackPressed,
            wifiName = wifiName,
            configureWifi = configureWifi,
            viewModel = viewModel,
            onNavigateErrorScreen = onNavigateErrorScreen,
            onCompleteWifiConfigure = onCompleteWifiConfigure,
        )
    }
}
