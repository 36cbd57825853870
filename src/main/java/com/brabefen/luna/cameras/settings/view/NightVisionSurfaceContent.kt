/*
 * Places NightVisionColumnContent inside a Surface, so it draws on themed colours.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun NightVisionSurfaceContent() {
    Surface {
        NightVisionColumnContent()
    }
}
