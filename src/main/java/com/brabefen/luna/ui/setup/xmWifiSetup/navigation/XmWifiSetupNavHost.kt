/*
 * Builds one Compose navigation graph for the Wi-Fi setup flow and passes the same view model to
 * the introduction, list and entry screens. The introduction leads to the Wi-Fi list. From the
 * list the user reaches password entry, manual entry or the failure screen. Both entry screens end
 * either by handing completion to the caller or by showing the complete screen, depending on
 * invokeOnComplete. Each callback pairs view-model calls, such as cancelling configuration, with
 * back-stack changes.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import com.brabefen.luna.ui.setup.xmWifiSetup.XmManuallyInputEntranceType
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupViewModel

@Composable
fun XmWifiSetupNavHost(
    xmWifiSetupViewModel: XmWifiSetupViewModel,
    onNavigateHouseLock: () -> Unit,
    startDestination: String = "xm_wifi_setup_introduction_route",
    onCompleteWifiConfigure: () -> Unit,
    invokeOnComplete: Boolean,
    finishActivity: () -> Unit,
    onGetHelp: () -> Unit,
) {
    // Remembered so the back stack survives recomposition; only this host's callbacks drive it.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        xmWifiSetupIntroductionScreen(
            xmWifiSetupViewModel,
            onNavigateNextScreen = {
                navController.navigateToWifiListScreen()
            },
            onNavigateHouseLock = onNavigateHouseLock,
            finishActivity = finishActivity,
        )

        // Lets the lambdas below call cancelWifiConfigure, initXMConfigure and
        // cancelRefreshWifiList on the view model without a receiver prefix.
        with(xmWifiSetupViewModel) {
            // Retry cancels the running configuration before initXMConfigure starts a new one, and
            // Continue stops list refreshing before opening password entry.
            wifiListScreen(
                xmWifiSetupViewModel,
                onCancelWifiConfigure = {
                    cancelWifiConfigure()
                    navController.navigateUp()
                },
                onRetry = {
                    cancelWifiConfigure()
                    initXMConfigure()
                },
                onNavigateHouseLock = onNavigateHouseLock,
                clickContinue = {
                    cancelRefreshWifiList()
                    navController.navigateToXmInputWiFiPasswordScreen(it)
                },
                clickManualSetup = {
                    navController.navigateToWifiManuallyInputScreen(it)
                },
                onNavigateErrorScreen = {
                    navController.navigateToXmWifiSetupFailure(it)
                }
            )
        }

        xmInputWiFiPasswordScreen(
            onBackPressed = {
                navController.popBackStack()
            },
            configureWifi = { wifiName, password ->
                xmWifiSetupViewModel.configXmWifiSetup(wifiName, password)
            },
            viewModel = xmWifiSetupViewModel,
            onNavigateErrorScreen = {
                navController.navigateToXmWifiSetupFailure(it)
            },
            onCompleteWifiConfigure = {
                if (invokeOnComplete) {
                    // With invokeOnComplete true the caller takes over and the complete screen is
                    // never shown.
                    onCompleteWifiConfigure()
                } else {
                    navController.navigateToXmWifiSetupCompleteScreen()
                }
            }
        )

        xmWifiManuallyInputScreen(
            onBackPressed = {
                if (it == XmManuallyInputEntranceType.NO_NEARBY_WIFI) {
                    // When manual entry was opened because no nearby Wi-Fi was found, back goes to
                    // the introduction instead of popping. The popUpTo removes the manual screen
                    // itself, so pressing back on the introduction cannot return to it.
                    navController.navigateToWifiSetupIntroduction(
                        navOptions {
                            popUpTo("xm_wifi_manually_input_screen_route?enterType={enterType}") {
                                inclusive = true
                            }
                        }
                    )
                } else {
                    // Any other entrance type returns to whatever screen opened manual entry.
                    navController.popBackStack()
                }
            },
            configureWifi = { wifiName, password ->
                xmWifiSetupViewModel.configXmWifiSetup(wifiName, password)
            },
            viewModel = xmWifiSetupViewModel,
            onNavigateErrorScreen = {
                navController.navigateToXmWifiSetupFailure(it)
            },
            onCompleteWifiConfigure = {
                if (invokeOnComplete) {
                    onCompleteWifiConfigure()
                } else {
                    navController.navigateToXmWifiSetupCompleteScreen()
                }
            }
        )

        // Try again cancels the failed configuration before reopening the list.
        xmWifiSetupFailureScreen(
            onTryAgain = {
                xmWifiSetupViewModel.cancelWifiConfigure()
                navController.navigateToWifiListScreen(navOptions {
                    // Non-inclusive, so the introduction stays and every screen above it,
                    // including this failure screen, is cleared. The result is introduction then
                    // list.
                    popUpTo("xm_wifi_setup_introduction_route") {
                        inclusive = false
                    }
                })
            },
            onGetHelp = onGetHelp,
            onNavigateHouseLock = onNavigateHouseLock,
        )

        // Finishing here always calls the caller's completion, whatever invokeOnComplete is.
        xmWifiSetupCompleteScreen(onCompleted = onCompleteWifiConfigure)
    }
}
