/*
 * Empty handler passed as onSchedulesClicked, so taps have no effect.
 */
package com.brabefen.luna.cameras.settings.view

val CameraDeviceSettingsOnResetAction: () -> Unit = {}
