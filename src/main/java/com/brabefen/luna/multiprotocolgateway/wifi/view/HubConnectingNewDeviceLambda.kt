/*
 * Holds one stored composable lambda that draws only SettingTopBar, with no arguments.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.Composable

object HubConnectingNewDeviceLambda {

    val instance: @Composable () -> Unit = {
        SettingTopBar()
    }

}
