package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

internal class CreateIntegrationsWithAreas(
    private val model: SharedUseCasesViewModel,
    private val cameraId: String,
    private val houseId: String,
    private val armState: String?
) : (List<String>) -> Unit {
    /**
     * Areas are security area ids; the camera list always holds just this camera. The arm state is
     * the one captured when this action was built.
     */
    override fun invoke(areas: List<String>) {
        model.createIntegrations(
            model.eventType,
            model.actionType,
            houseId,
            model.alarmId,
            areaIds = areas,
            selectedCameras = listOf(cameraId),
            armState = armState
        )
    }
}
