package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

// Light success dashboard wrapped in a Surface
object DashboardSuccessLightSurface {
    val instance = @Composable {
        // Surface provides the Material background and content colour for the light success
        // preview.
        Surface() {
            DashboardSuccessLightPreview.instance()
        }
    }
}
