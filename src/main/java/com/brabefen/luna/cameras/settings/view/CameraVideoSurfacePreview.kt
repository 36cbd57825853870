/*
 * Wraps the video preview in a Surface for themed background and content colors.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun CameraVideoSurfacePreview() {
    Surface() {
        CameraVideoPreview()
    }
}
