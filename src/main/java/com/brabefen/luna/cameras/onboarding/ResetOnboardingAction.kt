package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

/**
 * Resets the wi-fi provisioning and device setup state and then pops
 * the back stack to the camera scan destination.
 */
class ResetOnboardingAction(
    private val viewModel: CameraOnboardViewModel,
    private val deviceSetupViewModel: UniversalDeviceSetupViewModel,
    private val navController: NavHostController,
) : Function0<Unit> {
    
    /**
     * State is cleared before popping, so the scan destination shown next starts without leftover
     * provisioning or setup state.
     */
    override fun invoke() {
        viewModel.resetWifiProvisionState()
        deviceSetupViewModel.reset()
        // inclusive = false keeps scan_for_Camera on the stack as the visible destination. If that
        // route is absent, the stack is left unchanged but the state above is still reset.
        navController.popBackStack("scan_for_Camera", inclusive = false)
    }
}
