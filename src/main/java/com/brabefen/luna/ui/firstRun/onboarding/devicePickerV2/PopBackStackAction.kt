/*
 * A function object that pops the top destination off the given controller's back stack.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavHostController

class PopBackStackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
