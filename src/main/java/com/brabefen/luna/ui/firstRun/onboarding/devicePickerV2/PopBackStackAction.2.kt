package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavHostController

internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        // The Boolean result is ignored, so when there is nothing to pop this does nothing.
        navController.popBackStack()
    }
}
