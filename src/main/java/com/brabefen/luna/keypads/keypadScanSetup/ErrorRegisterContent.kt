/*
 * Shows an error screen whose title and button text come from string resources and whose message
 * comes from the activity's bluetoothFailureMessage. Try again passes the constructor's boolean
 * state and true to ScanStateHelper.setValue, and back calls the activity's
 * navigateToRegisterDevice.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

class ErrorRegisterContent(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun AnimatedVisibilityScope.renderScreen(entry: NavBackStackEntry) {
        val error = stringResource(id = R.string.all_error)
        // The message is built by the activity from setupResources() each time this composes, not
        // read from a string resource.
        val errorMessage = activity.bluetoothFailureMessage(activity.setupResources())
        val tryAgain = stringResource(id = R.string.all_try_again)
        // Only the back arrow and primary button show; remember keeps one click lambda across
        // recompositions.
        ErrorScreen(
            title = error,
            message = errorMessage,
            showBack = true,
            showClose = false,
            showTertiary = false,
            showSecondary = false,
            primaryText = tryAgain,
            onPrimaryClick = remember {
                { ScanStateHelper.setValue(state, true) }
            },
            onBackClick = activity::navigateToRegisterDevice,
        )
    }

}
