/*
 * Compose screen that reports a hub connected a new device successfully and shows the product
 * image from imageUrl. The system back gesture and the single complete button both call
 * controller.popBackTo with the route that routesMap maps to HUB_CONNECTED_DEVICE_LIST.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.multiprotocolgateway.wifi.HubWifiSettingsActivity
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.HubSettingsRoute
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.popBackTo

@Composable
fun HubConnectedSucceededScreen(
    imageUrl: String,
    controller: NavController = rememberNavController()
) {
    // Overrides the default system back, which would otherwise pop only one back-stack entry.
    BackHandler {
        // routesMap.getValue throws NoSuchElementException if this key has no mapping.
        controller.popBackTo(
            HubWifiSettingsActivity.routesMap.getValue(HubSettingsRoute.HUB_CONNECTED_DEVICE_LIST)
        )
    }
    // The back icon is hidden, so only the button and system back leave this screen.
    SingleButtonInformationScreen(
        title = stringResource(R.string.hub_settings_connect_new_device),
        infoMessage = stringResource(R.string.hub_settings_connecting_succeeded),
        showBackIcon = false,
        primaryButtonText = stringResource(R.string.all_complete),
        onPrimaryClick = {
            controller.popBackTo(
                HubWifiSettingsActivity.routesMap.getValue(HubSettingsRoute.HUB_CONNECTED_DEVICE_LIST)
            )
        },
        productImageUrl = imageUrl
    )
}

@Preview
@Composable
fun HubConnectedSucceededScreenPreview() {
    // Passes only the image URL, so controller falls back to its rememberNavController default.
    HubConnectedSucceededScreen("")
}
