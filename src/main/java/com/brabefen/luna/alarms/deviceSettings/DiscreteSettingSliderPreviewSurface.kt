/*
 * Wraps the discrete slider preview in a Material Surface, so it draws on the theme's surface
 * colour instead of a bare background.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object DiscreteSettingSliderPreviewSurface {
    @Composable
    operator fun invoke() = Surface {
        DiscreteSettingSliderPreview()
    }
}
