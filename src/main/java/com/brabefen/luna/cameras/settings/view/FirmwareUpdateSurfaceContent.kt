package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun FirmwareUpdateSurfaceContent() {
    // Surface gives OTAScreenControlDisabled the theme's background and content colours.
    Surface {
        OTAScreenControlDisabled()
    }
}
