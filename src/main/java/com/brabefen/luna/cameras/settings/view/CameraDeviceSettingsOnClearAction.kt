/*
 * Empty handler passed as onArrivingLeavingClicked, so that tap does nothing.
 */
package com.brabefen.luna.cameras.settings.view

internal val CameraDeviceSettingsOnClearAction: () -> Unit = {}
