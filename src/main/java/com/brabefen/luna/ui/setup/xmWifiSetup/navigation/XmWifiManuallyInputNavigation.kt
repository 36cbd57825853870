/*
 * Opens and registers the manual Wi-Fi entry screen, recording which entrance led there. The
 * helper writes the entrance value's string form into the route. The graph entry parses it back
 * with Gson and binds it into the back callback, so the caller learns where the user came from
 * when leaving.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.xmWifiSetup.ConfigXmWifiErrorType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmManuallyInputEntranceType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiManuallyInputScreen
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupViewModel
import com.google.gson.Gson

const val ENTER_TYPE = "enterType"
const val WIFI_MANUALLY_INPUT_SCREEN_ROUTE_BASE = "xm_wifi_manually_input_screen_route"
const val WIFI_MANUALLY_INPUT_SCREEN_ROUTE = "$WIFI_MANUALLY_INPUT_SCREEN_ROUTE_BASE?$ENTER_TYPE={$ENTER_TYPE}"

fun NavController.navigateToWifiManuallyInputScreen(xmManuallyInputEntranceType: XmManuallyInputEntranceType){
    // The value is not URI-encoded, so its string form must stay valid in a route query and
    // parseable by Gson on the other side.
    this.navigate("$WIFI_MANUALLY_INPUT_SCREEN_ROUTE_BASE?$ENTER_TYPE=$xmManuallyInputEntranceType")
}

fun NavGraphBuilder.xmWifiManuallyInputScreen(
    onBackPressed: (XmManuallyInputEntranceType) -> Unit = { },
    configureWifi: (String, String) -> Unit,
    viewModel: XmWifiSetupViewModel,
    onNavigateErrorScreen: (ConfigXmWifiErrorType) -> Unit,
    onCompleteWifiConfigure: () -> Unit,
) {
    defaultTransitionComposable(
        route = WIFI_MANUALLY_INPUT_SCREEN_ROUTE,
        arguments = listOf(
            navArgument("enterType") {
                type = NavType.StringType
            }
        ),
    ) { backStackEntry ->
        val enterTypeString = backStackEntry.arguments?.getString("enterType")
        // Gson returns null for a null string, so enterType can be null when the argument is
        // missing.
        val enterType = Gson().fromJson(enterTypeString, XmManuallyInputEntranceType::class.java)
        XmWifiManuallyInputScreen(
            onBackPressed = { onBackPressed(enterType) },
            configureWifi = configureWifi,
            viewModel = viewModel,
            onNavigateErrorScreen = onNavigateErrorScreen,
            onCompleteWifiConfigure = onCompleteWifiConfigure,
        )
    }
}
