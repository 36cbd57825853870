/*
 * Shows the normal volume slider preview inside a Material Surface for themed background and
 * content colors.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun EagleSettingSliderSurfacePreview() {
    Surface {
        EagleSettingSliderVolumePreview()
    }
}
