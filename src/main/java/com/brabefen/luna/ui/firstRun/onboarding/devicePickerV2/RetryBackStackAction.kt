/*
 * Back-navigation callback that passes the nav controller it was built with to the activity's back
 * handling.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavHostController

internal class RetryBackStackAction(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
) : () -> Unit {
    override operator fun invoke() {
        activity.onBackClicked(navController)
    }
}
