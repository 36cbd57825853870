/*
 * Ignores its Boolean and is passed as onSolarPowerChanged, so toggling changes nothing.
 */
package com.brabefen.luna.cameras.settings.view

internal val CameraDeviceSettingsOnToggleAction: (Boolean) -> Unit = {}
