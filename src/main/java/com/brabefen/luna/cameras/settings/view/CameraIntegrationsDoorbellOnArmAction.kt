package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms.model.ArmStateRequest

/**
 * Ignores the ArmStateRequest; passed as navigateToConnectedAreas for the EagleDoorbell view.
 */
internal val CameraIntegrationsDoorbellOnArmAction: (ArmStateRequest) -> Unit = {}
