/*
 * Shows the oversized-step slider preview inside a Material Surface, which gives it the theme's
 * background and content colors.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun EagleSettingSliderOversizedSurfacePreview() {
    Surface {
        EagleSettingSliderOversizedStepPreview()
    }
}
