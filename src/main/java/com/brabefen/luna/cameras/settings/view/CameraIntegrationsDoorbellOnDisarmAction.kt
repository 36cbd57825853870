package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms.model.ArmStateRequest

/**
 * Ignores the ArmStateRequest; passed as navigateToSelectAreas for the EagleDoorbell view.
 */
internal val CameraIntegrationsDoorbellOnDisarmAction: (ArmStateRequest) -> Unit = {}
