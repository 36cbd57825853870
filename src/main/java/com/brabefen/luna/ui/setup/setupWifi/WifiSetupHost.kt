/*
 * Registers a nested navigation graph under route that leads from the location-permission screen,
 * through a WiFi list or manual SSID entry, to password entry, with a separate error route. Moves
 * between destinations go through small function objects that hold navController, while quit, help
 * and the first screen's back are handed to the caller's callbacks. On the password destination,
 * PasswordSubmitAction sets a shared loading flag before calling connectToWifi.
 * ConnectionResultCollector clears that flag on each connectionResult emission and calls
 * onSetupCompleted when connected.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.utils.collectOnLifecycle
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import kotlinx.serialization.json.Json

/**
 * Navigation host for the wifi setup process.
 */
fun NavGraphBuilder.wifiSetupHost(
    isSetupFlow: Boolean,
    navController: NavHostController,
    route: String,
    wifiSetupSource: WifiSetupSource,
    onSetupCompleted: () -> Unit,
    onBackClicked: () -> Unit,
    onQuitClicked: () -> Unit,
    onGetHelpClicked: () -> Unit,
    onBackToHomepageClicked: () -> Unit,
) {
    // Route strings here must match those built by the navigation objects, e.g.
    // WifiListSsidSelected builds ENTER_PASSWORD/<encoded ssid>/false.
    navigation(
        startDestination = "REQUEST_PERMISSION",
        route = route,
    ) {

        defaultTransitionComposable("REQUEST_PERMISSION") {
            RequestLocationPermissionScreen(
                onBackClicked = onBackClicked,
                onQuitClicked = onQuitClicked,
                onContinueClicked = NavigateToWifiList(navController),
                onEnterManuallyClicked = NavigateToEnterSsid(navController),
                onTrackingEventTrigger = remember(isSetupFlow) { RequestPermissionTrackingListener(isSetupFlow) },
            )
        }

        defaultTransitionComposable("WIFI_LIST") {
            WifiListScreen(
                wifiSetupSource = wifiSetupSource,
                onBackClicked = WifiListPopBackStack(navController),
                onQuitClicked = onQuitClicked,
                onContinueClicked = WifiListSsidSelected(navController),
                onEnterManuallyClicked = WifiListNavigateToEnterSsid(navController),
                onTrackingEvent = remember(isSetupFlow) { WifiListTrackingListener(isSetupFlow) },
            )
        }

        defaultTransitionComposable("ENTER_SSID") {
            EnterSsidScreen(
                onSetupBackClicked = EnterSsidPopBackStack(navController),
                onQuitSetupClicked = onQuitClicked,
                navigateToEnterPassword = EnterSsidNavigateToPassword(navController),
            )
        }

        // These names are shared by the route pattern, the navArgument declarations and the bundle
        // lookups below, so a rename must change all three.
        val ssidNavigationArgument = "SSID"
        val manualSsidEntryArgument = "MANUALLY_ENTERED_SSID"
        defaultTransitionComposable(
            route = "ENTER_PASSWORD/{$ssidNavigationArgument}/{$manualSsidEntryArgument}",
            arguments = listOf(
                navArgument(ssidNavigationArgument, SsidArgumentConfigurer),
                navArgument(manualSsidEntryArgument, ManualSsidArgumentConfigurer),
            ),
        ) { backstackEntry ->
            val ssid = backstackEntry.arguments?.getString(ssidNavigationArgument) ?: ""
            // A missing argument falls back to an empty SSID or false; EnterSsidNavigateToPassword
            // puts true in this slot, the WiFi list puts false.
            val manuallyEnteredSsid = backstackEntry.arguments?.getBoolean(manualSsidEntryArgument) ?: false

            // Remembered inside this destination, so the flag survives recomposition but starts
            // false again for a new back-stack entry.
            val isWifieSetupLoading = remember { mutableStateOf(false) }

            // Keyed on onSetupCompleted so the same collector instance is kept across
            // recompositions unless the callback changes.
            val connectionResultCollector =
                remember(onSetupCompleted) { ConnectionResultCollector(onSetupCompleted, isWifieSetupLoading) }
            wifiSetupSource.connectionResult.collectOnLifecycle(collector = connectionResultCollector)

            // Tapping outside does not dismiss this modal, so it stays up until the collector
            // resets the flag.
            if (isWifieSetupLoading.value) {
                PelneTroProgressSpinnerModal(
                    text = stringResource(R.string.universal_connecting_to_wifi),
                    properties = DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false,
                    ),
                )
            }

            EnterPasswordScreen(
                ssid = ssid,
                onSetupBackClicked = EnterPasswordPopBackStack(navController),
                onQuitSetupClicked = onQuitClicked,
                setWifiPassword = PasswordSubmitAction(wifiSetupSource, ssid, manuallyEnteredSsid, isWifieSetupLoading),
                onTrackingEvent = remember(isSetupFlow) { EnterPasswordTrackingListener(isSetupFlow) },
            )
        }

        // Only the error destination uses the bottom-to-top transition; the others use the default
        // one.
        expandBottomToTopTransitionComposable(
            route = "ERROR/{ERROR}",
            arguments = listOf(
                navArgument("ERROR", ErrorArgumentConfigurer),
            ),
        ) { backstackEntry ->
            val errorData = backstackEntry.arguments?.getString("ERROR") ?: ""
            // errorData is decoded from JSON into the error type this screen takes, so any
            // navigation to ERROR must pass a JSON-encoded value; Try again only pops this screen.
            WifiSetupErrorScreen(
                error = Json.decodeFromString(errorData),
                onQuitClicked = onQuitClicked,
                onTryAgainClicked = ErrorPopBackStack(navController),
                onGetHelpClicked = onGetHelpClicked,
                onBackToHomepageClicked = onBackToHomepageClicked,
            )
        }
    }
}
