package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pairing.PairingInfo
import com.brabefen.luna.ui.common.universal.setup.WifiNetworkListScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

/**
 * wifiConfig is shared with later setup steps. This screen writes the chosen network into it
 * before moving on.
 */
class WifiNetworkListContent(private val viewModel: UniversalDeviceSetupViewModel, private val onBack: () -> Unit, private val ssid: String, private val navController: NavHostController, private val wifiConfig: MutableState<PairingInfo>) {
    @Composable
    fun AnimatedVisibilityScope.content(it: NavBackStackEntry) {
        // The list reports the chosen network with the scanning device's own BSSID and SSID, which
        // the camera does not use: only the chosen SSID is stored, with systemSsid and password
        // empty (the password step supplies the password). The other-network option leaves
        // wifiConfig untouched.
        WifiNetworkListScreen(
            universalDeviceSetupViewModel = viewModel,
            onDismiss = onBack,
            onContinue = { networkSsid, _, _ ->
                wifiConfig.value = wifiConfig.value.withWifi(ssid = networkSsid, systemSsid = "", password = "")
                navController.navigate("wifi_setup_enter_password")
            },
            onManualSetup = {
                navController.navigate("wifi_setup_enter_ssid")
            },
            wifiDeviceSerial = ssid
        )
    }
}
