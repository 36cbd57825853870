/*
 * Passes the setup resources response to the activity's navigation for a keypad registered under
 * the current user.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import com.brabefen.luna.model.SetupResourcesResponse

internal class RegisteredToCurrentUserRef(private val activity: KeypadScannerActivity) {

    fun callRegisteredToCurrentUser(response: SetupResourcesResponse) {
        activity.navigateToKeypadFoundRegisteredUnderCurrentUser(response)
    }
}
