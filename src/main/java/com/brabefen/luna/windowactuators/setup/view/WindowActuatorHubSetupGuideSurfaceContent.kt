/*
 * This composable function object fills the available space with a Material Surface and passes
 * every value it holds, unchanged, to WindowActuatorHubSetupGuideContent. Most of those values are
 * MutableState holders or callbacks rather than plain values. The inner content can therefore read
 * and write step, instruction and permission state that the creator of this object also observes.
 * Constructing the object draws nothing; the UI appears only when invoke runs inside composition.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

/**
 * The MutableState parameters are shared references, so writes made through them by the guide
 * content are seen by whoever created them; permissionLauncher is passed on as is.
 */
private class WindowActuatorHubSetupGuideSurfaceContent(
    private val step: MutableState<HubSetupStep>,
    private val hubInstructions: MutableState<ModuleRegisterInstructionsInfo>,
    private val deviceInstructions: MutableState<ModuleRegisterInstructionsInfo>,
    private val wifiInstructions: MutableState<ModuleRegisterInstructionsInfo>,
    private val resetInstructions: MutableState<ModuleRegisterInstructionsInfo>,
    private val permissionRequested: MutableState<Boolean>,
    private val onCancel: () -> Unit,
    private val title: String,
    private val viewModel: WindowActuatorSetupHubViewModel,
    private val permissionGranted: MutableState<Boolean>,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // fillMaxSize makes the surface take the full size its parent allows, and the guide
        // content is its only child.
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = {
                WindowActuatorHubSetupGuideContent(
                    step = step,
                    hubInstructions = hubInstructions,
                    deviceInstructions = deviceInstructions,
                    wifiInstructions = wifiInstructions,
                    resetInstructions = resetInstructions,
                    permissionRequested = permissionRequested,
                    onCancel = onCancel,
                    title = title,
                    viewModel = viewModel,
                    permissionGranted = permissionGranted,
                    permissionLauncher = permissionLauncher
                )
            }
        )
    }
}
