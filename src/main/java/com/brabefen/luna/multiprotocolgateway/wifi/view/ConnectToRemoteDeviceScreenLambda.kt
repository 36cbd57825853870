/*
 * Holds one stored composable lambda that shows ConnectToRemoteDeviceScreen with no arguments.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.Composable

object ConnectToRemoteDeviceScreenLambda {

    val instance: @Composable () -> Unit = {
        ConnectToRemoteDeviceScreen()
    }

}
