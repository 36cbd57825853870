package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms.model.ArmStateRequest

/**
 * Ignores the ArmStateRequest; passed as navigateToConnectedAreas for the EagleOutdoor view.
 */
internal val CameraIntegrationsOnArmAction: (ArmStateRequest) -> Unit = {}
