/*
 * Builds the no-keypads-found screen. Its title, message and retry-scan label are read from the
 * activity's setup resources, and the retry and help buttons call the activity directly.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.keypads.keypadScanSetup.views.NoKeypadsScannedScreen

class NoKeypadsScannedContent(private val activity: KeypadScannerActivity, private val state: MutableState<Boolean>) {

    @Composable
    fun renderContent(transitionScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        NoKeypadsScannedScreen(
            title = activity.noKeypadsFoundTitle(activity.setupResources()),
            primaryButtonText = activity.retryScanText(activity.setupResources()),
            onPrimaryButton = { activity.retrySetup() },
            onTertiaryButton = { activity.openGetHelpLink() },
            onCloseIcon = remember { { ScanStateHelper.setState(state, true) } },
            message = activity.noKeypadsFoundMessage(activity.setupResources())
        )
    }
}
