/*
 * Wraps the video quality preview in a material Surface and has no @Preview annotation of its own.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun CameraSubVideoQualitySurfacePreview() {
    Surface {
        CameraSubVideoQualityPreview()
    }
}
