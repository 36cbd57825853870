/*
 * Builds the multiple-keypads-found screen. Every text comes from the activity's setup resources,
 * and every button calls back into the activity, so the screen holds no logic of its own.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.MultipleKeypadsScannedScreen

class MultipleKeypadsScannedContent(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun renderContent(transitionScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        MultipleKeypadsScannedScreen(
            primaryButtonText = activity.retrySetupText(activity.setupResources()),
            onPrimaryButton = { activity.retrySetup() },
            onTertiaryButton = { activity.openGetHelpLink() },
            onCloseIcon = remember { { ScanStateHelper.setState(state, true) } },
            message = activity.multipleKeypadsFoundMessage(activity.setupResources())
        )
    }

}
