/*
 * Places the scaffolded factory reset screen on a Material Surface, so it gets the theme's surface
 * background.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object FactoryResetSurfaceContent {
    @Composable
    operator fun invoke() = Surface {
        FactoryResetScaffoldContent()
    }
}
