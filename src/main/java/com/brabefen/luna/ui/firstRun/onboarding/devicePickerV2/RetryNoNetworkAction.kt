/*
 * Callback that hands the nav controller to the activity's back handling. The no-network screen
 * uses it for try again.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavHostController

internal class RetryNoNetworkAction(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
) : () -> Unit {
    override operator fun invoke() {
        activity.onBackClicked(navController)
    }
}
