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
        // The message carries the reset code the activity stored when the linked keypad was found.
        // The primary button retries setup and the tertiary one opens help. The close icon sets
        // the shared state to true with a remembered lambda.
        LinkedKeypadFoundScreen(
            title = activity.noDevicesFoundTitle(activity.setupResources()),
            primaryButtonText = activity.retrySetupText(activity.setupResources()),
            onPrimaryButton = activity::retrySetup,
            onTertiaryButton = activity::openGetHelpLink,
            onCloseIcon = remember { { ScanStateHelper.setValue(state, true) } },
            message = activity.linkedKeypadsFoundMessage(activity.setupResources(), activity.linkedResetCode)
        )
    }

}
