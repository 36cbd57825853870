/*
 * Handles the latest Wi-Fi provisioning state once per call: success and failure navigate away,
 * and processing raises a flag for the caller's UI. Only the snapshot read at call time is
 * handled, so a later state change takes effect only on a later call.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

class WifiProvisioningObserver(private val provisioningState: State<CameraOnboardViewModel.WifiProvisioningState?>, private val navController: NavHostController, private val processingFlag: MutableState<Boolean>) {

    suspend operator fun invoke() {

        val state: CameraOnboardViewModel.WifiProvisioningState? = provisioningState.value

        // Sometimes state is null. -> be ready for that.
        state?.let {
            when(it) {
                is CameraOnboardViewModel.WifiProvisioningState.Success -> {
                    navController.navigate("device_added_to_house")
                }
                is CameraOnboardViewModel.WifiProvisioningState.Failure -> {
                    navController.navigateToWifiFailure(it)
                }
                is CameraOnboardViewModel.WifiProvisioningState.Processing -> {
                    // This class sets the flag but never resets it; every other state leaves it
                    // unchanged.
                    processingFlag.value = true
                }
                else -> {}
            }
        }
    }


}
