package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.BarcodeScreenEvent

class AlreadyRegisteredContent(
    private val onEvent: (BarcodeScreenEvent) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun renderRegisteredDevice(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // The image URL may be null when arguments are missing, but the serial number falls back
        // to an empty string.
        ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen(
            modifier = Modifier.systemBarsPadding(),
            deviceImageUrl = backStackEntry.arguments?.getString("deviceImageUrl"),
            deviceSerialNumber = backStackEntry.arguments?.getString("deviceSerialNumber") ?: "",
            onViewRegisteredDevice = { onEvent(BarcodeScreenEvent.RequestToViewDeviceAlreadyRegisteredToSelf) },
            onCancelRegistration = {
                navController.popBackStack()
            }
        )
    }
}
