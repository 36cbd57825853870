/*
 * Moves setup from intro to pin input: it first asks the view model to generate a pin, then
 * navigates to the input route.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.navigation.NavHostController

internal class NavigateToInputAction(
    private val activity: EntryCodeSetupActivity,
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        activity.entryCodeViewModel
            .generatePinForUser()
        activity.navigateToRoute(controller, "EntryCodeSetupInputRoute")
    }
}
