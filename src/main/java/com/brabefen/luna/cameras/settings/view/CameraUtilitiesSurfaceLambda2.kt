/*
 * Hosts the EagleIndoor utilities preview inside a Material Surface, which supplies the background
 * and content colors.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun CameraUtilitiesEagleIndoorPreviewPage() {
    Surface(content = {CameraUtilitiesEagleIndoorPreview()})
}
