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
        // A null systemSsid or password is stored as an empty string, so these wifiConfig fields
        // never hold null. The other-network option leaves wifiConfig untouched.
        WifiNetworkListScreen(
            viewModel = viewModel,
            onBack = onBack,
            onConnect = { networkSsid, systemSsid, password ->
                wifiConfig.value = wifiConfig.value.withWifi(ssid = networkSsid, systemSsid = systemSsid ?: "", password = password ?: "")
                navController.navigate("wifi_setup_enter_password")
            },
            onAnotherNetwork = {
                navController.navigate("wifi_setup_enter_ssid")
            },
            initialSsid = ssid
        )
    }
}
