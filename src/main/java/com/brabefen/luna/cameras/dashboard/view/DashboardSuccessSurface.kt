package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

// Success dashboard wrapped in a Surface
object DashboardSuccessSurface {
    val instance = @Composable {
        // Surface provides the Material background and content colour for the success preview.
        Surface() {
            DashboardSuccessPreview.instance()
        }
    }
}
