/*
 * Empty handler passed as onSpeakerVolumeClicked, so taps have no effect.
 */
package com.brabefen.luna.cameras.settings.view

internal val CameraDeviceSettingsOnDismissAction: () -> Unit = {}
