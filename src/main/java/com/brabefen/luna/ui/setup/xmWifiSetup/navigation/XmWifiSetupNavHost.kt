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
    // Remembered so the back stack survives recomposition.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        xmWifiSetupIntroductionScreen(
            xmWifiSetupViewModel,
            onNavigateWeNeedWifi = {
                navigateToWifiListScreen(navController)
            },
            onAddNoWifiNetworks = onNavigateHouseLock,
            onShowExitHint = finishActivity,
        )

        // Lets the callbacks below call cancelWifiConfigure, initXMConfigure and
        // cancelRefreshWifiList on this view model without naming it.
        with(xmWifiSetupViewModel) {
            wifiListScreen(
                xmWifiSetupViewModel,
                onShowExitHint = {
                    cancelWifiConfigure()
                    navController.navigateUp()
                },
                onSuccessGetWifiList = {
                    cancelWifiConfigure()
                    initXMConfigure()
                },
                onNavigateHouseLock = onNavigateHouseLock,
                onSelectWifi = {
                    cancelRefreshWifiList()
                    navigateToXmInputWiFiPasswordScreen(navController, it)
                },
                onNavigateWifiManuallyInputScreen = {
                    navigateToWifiManuallyInputScreen(navController, it)
                },
                onFailure = {
                    navigateToXmWifiSetupFailure(navController, it)
                }
            )
        }

        // Any running configuration is ended before leaving the list, whether by going back or
        // after a successful list load.
        xmInputWiFiPasswordScreen(
            onNavigateBack = {
                navController.popBackStack()
            },
            onConfigureDevice = { wifiName, password ->
                xmWifiSetupViewModel.configXmWifiSetup(wifiName, password)
            },
            xmWifiSetupViewModel = xmWifiSetupViewModel,
            onFailure = {
                navigateToXmWifiSetupFailure(navController, it)
            },
            onComplete = {
                if (invokeOnComplete) {
                    // When the caller asks for completion directly, the complete screen is skipped
                    // and control returns to the caller.
                    onCompleteWifiConfigure()
                } else {
                    navigateToXmWifiSetupCompleteScreen(navController = navController)
                }
            }
        )

        xmWifiManuallyInputScreen(
            onNavigateBack = {
                if (it == XmManuallyInputEntranceType.NO_NEARBY_WIFI) {
                    navigateToWifiSetupIntroduction(
                        navController,
                        navOptions {
                            // The string must match the route pattern the manual-input screen was
                            // registered with. Removing that screen inclusively means back from
                            // the introduction cannot return to it.
                            popUpTo("xm_wifi_manually_input_screen_route?enterType={enterType}") {
                                inclusive = true
                            }
                        }
                    )
                } else {
                    // Any entrance other than NO_NEARBY_WIFI returns to whichever screen pushed
                    // this one.
                    navController.popBackStack()
                }
            },
            onConfigureDevice = { wifiName, password ->
                xmWifiSetupViewModel.configXmWifiSetup(wifiName, password)
            },
            xmWifiSetupViewModel = xmWifiSetupViewModel,
            onFailure = {
                navigateToXmWifiSetupFailure(navController, it)
            },
            onComplete = {
                if (invokeOnComplete) {
                    onCompleteWifiConfigure()
                } else {
                    navigateToXmWifiSetupCompleteScreen(navController = navController)
                }
            }
        )

        xmWifiSetupFailureScreen(
            onTryAgainClick = {
                xmWifiSetupViewModel.cancelWifiConfigure()
                navigateToWifiListScreen(navController, navOptions {
                    // Keeps the introduction and drops everything above it, so after a retry the
                    // list sits directly on the introduction and back never reaches the failure or
                    // password screens.
                    popUpTo("xm_wifi_setup_introduction_route") {
                        inclusive = false
                    }
                })
            },
            onGetHelp = onGetHelp,
            onContinueDeviceAdding = onNavigateHouseLock,
        )

        xmWifiSetupCompleteScreen(onCompleteSetup = onCompleteWifiConfigure)
    }
}
