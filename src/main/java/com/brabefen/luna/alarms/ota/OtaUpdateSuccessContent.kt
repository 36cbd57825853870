/*
 * Shows the firmware update success screen, sending both the system back action and the screen's
 * own back action to the same onBack callback.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.alarms.deviceSettings.BackHandler

class OtaUpdateSuccessContent(
    private val onBack: () -> Unit
) {

    @Composable
    fun AnimatedVisibilityScope.Content(backStackEntry: NavBackStackEntry) {
        BackHandler(onBack = onBack)
        OTAUpdateSuccessScreen(onBack)
    }
}
