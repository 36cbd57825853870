/*
 * Holds one immutable snapshot of the bridge installation screen, which the view model replaces
 * with copies on each change.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation

import com.brabefen.luna.ui.setup.bridgeV2.reskinned.SetupBridgeSteps

/**
 * The defaults describe the intro step before any resource, image or permission result is known.
 */
data class BridgeInstallationUiState(
    val imageUrl: String? = null,
    val bridgeInstallationResource: BridgeInstallationResource? = null,
    val currentStep: SetupBridgeSteps = SetupBridgeSteps.INTRO,
    val nextStep: SetupBridgeSteps = SetupBridgeSteps.INSTALLATION_INSTRUCTION,
    val needCheckPermission: Boolean = false,
    val hasPermission: Boolean = false,
    val showPermissionRationale: Boolean = true,
    val showQuitConfirmationDialog: Boolean = false,
)
