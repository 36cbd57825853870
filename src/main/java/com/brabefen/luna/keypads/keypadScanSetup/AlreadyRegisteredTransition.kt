/*
 * Renders the error screen for the activity's scanned serial number inside MainTheme, after a
 * full-screen Surface in the theme background colour. The screen's callbacks go back to
 * KeypadScannerActivity: viewing the device passes the serial number and device type to the
 * activity's redirect controller, and navigating back quits the scanner.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen
import com.brabefen.luna.utils.doNothing0Composable
import com.brabefen.luna.utils.toAAEDevice
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.localColors

internal class AlreadyRegisteredTransition internal constructor(private val activity: KeypadScannerActivity) {

    @Composable
    fun showMainTheme(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        MainTheme {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .background(localColors.current.background),
                content = doNothing0Composable
            )
            val deviceImage = entry.arguments?.getString("deviceImageUrl")

            ErrorValidatingSerialNumberAlreadyRegisteredToSelfScreen(
                modifier = Modifier.systemBarsPadding(),
                serialNumber = activity.serialNumber ?: "",
                onViewDevice = {
                    val serialNumber = activity.serialNumber
                    if (serialNumber != null) {
                        // deviceType is optional; when it is null, the redirect receives null
                        // instead of a converted device.
                        activity.activityRedirectController.getActivityRedirectController(serialNumber, activity.setupResources().deviceType?.toAAEDevice())
                    } else {
                        KeypadScannerActivity.logger.error("Keypad serial number is null")
                    }
                },
                onNavigateBack = { activity.quitScanner() }
            )
        }
    }
}
