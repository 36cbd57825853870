package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

@Composable
private fun CameraIntegrationsPreview() {
    // Fixed sample inputs show the settled state: not loading, no arm-state error, and every
    // callback a no-op.
    CameraIntegrations(
        cameraType = Doorbell.CameraType.EagleDoorbell,
        hasTen = true,
        hasFourteen = false,
        hasFifteen = false,
        hasSixteen = true,
        armedStateLoading = false,
        shouldShowArmStateError = false,
        onStateChangeAction = CameraIntegrationsOnStateChangeAction,
        onArmStateRequest = CameraIntegrationsHandleArmStateLambda,
        onHintError = CameraIntegrationsEmptyLambda
    )
}
