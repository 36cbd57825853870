/*
 * Renders the device-selection screen body from shared mutable states. If isEmpty is set it shows
 * the empty-list view; otherwise it shows the device list. Selecting an item writes that device's
 * id into selectedName, and continue navigates to the hub connecting route with that id.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.brabefen.luna.model.AAEDevice

internal class ScreenBodyContent(
    private val selectedName: MutableState<String?>,
    private val isEmpty: MutableState<Boolean>,
    private val devices: MutableState<List<AAEDevice>>,
    private val navController: NavController
) {
    @Composable
    fun renderScreenBody(paddingValues: PaddingValues) {
        if (isEmpty.value) {
            // The empty view fills the whole screen and does not apply the scaffold paddingValues.
            EmptyListContent(modifier = Modifier.fillMaxSize())
        } else {
            Content(
                modifier = Modifier.padding(paddingValues),
                devices = devices.value,
                selectedDevice = selectedName.value,
                onItemSelected = { deviceID ->
                    selectedName.value = deviceID
                },
                onContinueClicked = {
                    // Only continue once a device has been selected
                    if (selectedName.value.isNullOrEmpty().not()) {
                        // For example, selecting id abc navigates to HUB_CONNECTING/abc.
                        navController.navigate("HUB_CONNECTING/${selectedName.value}")
                    }
                }
            )
        }
    }
}
