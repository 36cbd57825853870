package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.LinkedKeypadFoundScreen

class LinkedKeypadFoundContent(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun AnimatedVisibilityScope.renderScreen(entry: NavBackStackEntry) {
        // Name, owner and model all come from the scanner client data. Model also needs
        // activity.deviceInfo.
        val deviceName = activity.deviceName(scannerClientData = activity.getScannerClientData())
        val deviceOwnerName = activity.deviceOwnerName(scannerClientData = activity.getScannerClientData())
        // Back is wired to retrying setup and Next to help, not to plain navigation. Stopping the
        // scan sets the shared state to true with a remembered lambda.
        LinkedKeypadFoundScreen(
            nameOfDevice = deviceName,
            ownerOfDevice = deviceOwnerName,
            onNavigateBack = activity::retrySetup,
            onNavigateNext = activity::openGetHelpLink,
            onStopScanning = remember { { ScanStateHelper.setValue(state, true) } },
            modelOfDevice = activity.deviceModel(activity.getScannerClientData(), activity.deviceInfo)
        )
    }

}
