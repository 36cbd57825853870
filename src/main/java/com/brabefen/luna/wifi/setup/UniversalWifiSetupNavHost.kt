/*
 * Builds the nested navigation graph for putting a device on Wi-Fi. An intro screen is gated on
 * fine location permission. From there the user picks a scanned network or types an SSID, enters a
 * password, and lands on a success or error screen. The view model holds the scan results, the
 * connecting flag, the connection result stream and the product image, and screens read these
 * through collectAsState. The chosen SSID travels between destinations as a URI-encoded path
 * argument, while the caller's lambdas handle permission, help, cancel and completion.
 */
package com.brabefen.luna.wifi.setup

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.common.universal.setup.InputWiFiNameScreen
import com.brabefen.luna.ui.common.universal.setup.InputWiFiPasswordScreen
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupIntroScreen
import com.brabefen.luna.ui.common.universal.setup.WiFiSetupListScreen
import kotlinx.coroutines.flow.collectLatest

/**
 * The graph is registered under the caller's route, so the caller enters it as one unit. It always
 * starts at the intro destination.
 */
fun NavGraphBuilder.universalWifiSetupNavHost(
    navController: NavHostController,
    viewModel: WifiSetupViewModel,
    route: String,
    setupComplete: () -> Unit,
    setupCanceled: () -> Unit,
    launchHelpContent: () -> Unit,
    onCloseIcon: () -> Unit,
    requestFineLocationPermission: () -> Unit,
    hasFineLocationPermission: () -> Boolean,
    onNavigateBack: () -> Unit,
) = navigation(startDestination = "LOCATION_PERMISSION", route = route) {

    defaultTransitionComposable("LOCATION_PERMISSION") {
        WiFiSetupIntroScreen(
            onQuit = setupCanceled,
            onLocationContinue = requestFineLocationPermission,
            onContinue = {
                if (hasFineLocationPermission()) {
                    // The scan starts before navigating, so the list screen's state can fill in as
                    // results arrive.
                    viewModel.scanAvailableNetworks()
                    navController.navigate("LIST_NETWORKS")
                } else {
                    // Without permission, Continue asks again instead of moving on, so the list is
                    // never shown unscanned for lack of access.
                    requestFineLocationPermission()
                }
            },
            onBack = onNavigateBack,
            onEnterManually = { navController.navigate("ENTER_SSID_MANUALLY") }
        )
    }

    defaultTransitionComposable("LIST_NETWORKS") {
        val availableNetworks by viewModel.availableNetworksState.collectAsState()
        // Only the SSID strings reach the list; map does not filter, so blank or repeated names
        // from the scan pass through unchanged.
        val ssidList = availableNetworks.map { scanResult -> scanResult.SSID }
        // Selected names are Uri.encoded because they become a path segment, for example "Home/5G"
        // becomes "Home%2F5G" and stays one argument.
        WiFiSetupListScreen(
            networkList = ssidList,
            onNetworkClick = { ssid -> navController.navigate("ENTER_PASSWORD/${Uri.encode(ssid)}") },
            onSkip = { navController.navigate("ENTER_SSID_MANUALLY") },
            onBack = onCloseIcon
        )
    }

    defaultTransitionComposable("ENTER_SSID_MANUALLY") {
        // The quit dialog flag lives in remember, so it resets whenever this destination is
        // composed anew.
        var dialogVisible by remember { mutableStateOf(false) }
        InputWiFiNameScreen(
            handleBack = { navController.popBackStack() },
            handleQuit = { dialogVisible = true },
            onContinue = { ssid -> navController.navigate("ENTER_PASSWORD/${Uri.encode(ssid)}") },
            showQuitDialog = dialogVisible,
            onQuitConfirm = {
                dialogVisible = false
                setupCanceled()
            },
            onQuitCancel = { dialogVisible = false }
        )
    }

    defaultTransitionComposable(
        route = "ENTER_PASSWORD/{WIFI_NAME_ARG}",
        arguments = listOf(
            navArgument("WIFI_NAME_ARG") {
                // Navigation decodes the encoded segment back to the original name before it
                // reaches the arguments bundle.
                type = NavType.StringType
            }
        )
    ) { navBackStackEntry ->
        LaunchedEffect(Unit) {
            // Keyed on Unit, the collector starts when this destination enters composition and is
            // cancelled when it leaves. Each emitted result sends the user to the success or the
            // error screen.
            viewModel.connectionResultFlow.collectLatest { success ->
                if (success) navController.navigate("SUCCESSFULLY_CONNECTED")
                else navController.navigate("ERROR_CONNECTING")
            }
        }
        val isConnecting by viewModel.showConnectingDialogState.collectAsState()
        // If the argument is absent, the generic Wi-Fi string stands in as the network name passed
        // to connectToNetwork.
        val ssid = navBackStackEntry.arguments?.getString("WIFI_NAME_ARG") ?: stringResource(R.string.wifi)
        InputWiFiPasswordScreen(
            isInProgress = isConnecting,
            lockedSSID = ssid,
            networkNameHint = stringResource(R.string.connecting),
            isWiFiConnectFail = false,
            onHelp = launchHelpContent,
            onConnect = { password -> viewModel.connectToNetwork(ssid, password) },
            onBackNavigate = { navController.popBackStack() }
        )
    }

    // Try again calls onTryAgain on the view model, then pops back to the password screen, which
    // resumes collecting results.
    defaultTransitionComposable("ERROR_CONNECTING") {
        ErrorScreen(showBack = false, showClose = true, 
            title = stringResource(id = R.string.all_error),
            message = stringResource(id = R.string.universal_setup_wifi_failure_ssid_not_found),
            showSecondary = true,
            showTertiary = false,
            onPrimaryClick = {
                viewModel.onTryAgain()
                navController.popBackStack()
            },
            onSecondaryClick = launchHelpContent,
            primaryText = stringResource(id = R.string.try_again),
            secondaryText = stringResource(id = R.string.all_get_help),
            onCloseClick = onCloseIcon
        )
    }

    defaultTransitionComposable("SUCCESSFULLY_CONNECTED") {
        // The product image URL comes from view model state, so the screen redraws if it changes
        // after arrival.
        val imageUrl by viewModel.productImageUrl.collectAsState()
        SingleButtonInformationScreen(
            title = stringResource(id = R.string.setup_wifi),
            infoMessage = stringResource(id = R.string.universal_setup_wifi_success_content),
            primaryButtonText = stringResource(id = R.string.all_continue),
            onPrimaryClick = setupComplete,
            productImageUrl = imageUrl
        )
    }
}
