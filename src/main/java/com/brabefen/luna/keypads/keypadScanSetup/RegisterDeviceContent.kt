/*
 * Builds the register-device screen that starts setup. Its title, info message and button label
 * come from the activity's setup resources, and its buttons call back into the activity.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.RegisterDeviceScreen

class RegisterDeviceContent(private val activity: KeypadScannerActivity, private val state: MutableState<Boolean>) {

    @Composable
    fun renderContent(transitionScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        RegisterDeviceScreen(
            title = activity.setupDeviceOrRegister(activity.setupResources()),
            infoMessage = activity.scanRegisterDeviceMessage(activity.setupResources()),
            primaryButtonText = activity.beginSetupOrContinue(activity.setupResources()),
            onPrimaryButton = { activity.navigateToNoNetworkOrScanner() },
            onTertiaryButton = { activity.openGetHelpLink() },
            onCloseIcon = remember { { ScanStateHelper.setState(state, true) } },
            productImageUrl = activity.setupResources().deviceBrandedImageURL ?: ""
        )

    }
}
