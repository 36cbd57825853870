/*
 * Accepts an ArmStateRequest and ignores it, so calling it has no effect.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms.model.ArmStateRequest

internal val CameraIntegrationsOnStateChangeAction: (ArmStateRequest) -> Unit = {}
