/*
 * Wraps the fixed camera device settings content in a Material Surface.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val CameraDeviceSettingsSurfaceLambda: @Composable () -> Unit = { Surface(content = CameraDeviceSettingsContentLambda) }
