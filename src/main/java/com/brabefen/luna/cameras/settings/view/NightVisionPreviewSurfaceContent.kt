/*
 * Places NightVisionColumnPreview inside a Surface, which supplies themed background colours.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun NightVisionPreviewSurfaceContent() {
    Surface {
        NightVisionColumnPreview()
    }
}
