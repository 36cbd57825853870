/*
 * Shows the illegal device screen; its finish callback starts an intent that clears the activity
 * stack back to Keychain.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.windowactuators.setup.view.WASetupIllegalDeviceScreen

/**
 * Navigation destination showing the illegal device screen.
 */
class IllegalDeviceDestination(
    private val activity: WindowActuatorSetupHubActivity
) {

    @Composable
    fun IllegalDeviceContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Needs only the activity, not the nav controller, because leaving goes through an
        // activity intent rather than navigation.
        WASetupIllegalDeviceScreen(
            onFinishActivity = ClearStackToKeychainAction(activity)
        )
    }
}
