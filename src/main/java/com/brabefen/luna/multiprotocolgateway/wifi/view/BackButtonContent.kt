/*
 * Draws the hub device list top bar, whose back arrow pops one entry off the navigation back
 * stack.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun BackButtonContent(
    navController: NavController
) {
    HubConnectedDeviceListTopBar(
        onClickBackArrow = {
            navController.popBackStack()
        }
    )
}
