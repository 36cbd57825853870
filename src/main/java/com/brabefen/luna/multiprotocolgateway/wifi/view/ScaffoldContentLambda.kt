/*
 * Builds a composable lambda that lays out a Scaffold with the connected-device list top bar and
 * fills its body with Content. The body reads each state's current value, so recomposition picks
 * up new lists and flags. The three navigation callbacks turn user actions into routes on the
 * given NavController.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.multiprotocolgateway.wifi.HubWifiSettingsActivity
import com.brabefen.luna.multiprotocolgateway.wifi.model.ConnectedDevice
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.HubSettingsRoute

/**
 * onBack is wrapped in a lambda remembered with onBack as its key, so the top bar keeps the same
 * instance until onBack changes.
 */
internal fun hubConnectedDeviceListScaffold(
    onBack: () -> Unit,
    navController: NavController,
    connectedDevices: MutableState<List<ConnectedDevice>>,
    devices: MutableState<List<AAEDevice>>,
    isLoading: State<Boolean>,
    isRefreshing: State<Boolean>,
    isVisible: MutableState<Boolean>
): @Composable () -> Unit = {
    Scaffold(
        topBar = {
            val onBackClick = remember(onBack) { { onBack() } }
            HubConnectedDeviceListTopBar(onBackClick)
        }
    ) { paddingValues ->
        Content(
            Modifier.padding(paddingValues),
            {
                // getValue throws if the map has no entry for this route, and the cast needs the
                // stored value to be a String.
                navController.navigate(
                    HubWifiSettingsActivity.routesMap.getValue(HubSettingsRoute.HUB_UNCONNECTED_DEVICE_LIST) as String
                )
            },
            { deviceId: String -> navController.navigate("HUB_CONNECTED_DEVICE_DETAIL/$deviceId") },
            { deviceId: String -> navController.navigate("HUB_CONNECTED_ZIGBEE_DEVICE_DETAIL/$deviceId") },
            connectedDevices.value,
            devices.value,
            isLoading.value,
            isRefreshing.value,
            isVisible.value
        )
    }
}
