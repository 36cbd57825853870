/*
 * Empty handler passed as onImageBrightnessClicked, so taps have no effect.
 */
package com.brabefen.luna.cameras.settings.view

val CameraDeviceSettingsOnClickAction: () -> Unit = {}
