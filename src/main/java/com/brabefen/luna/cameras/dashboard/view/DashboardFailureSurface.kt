package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

// Failure dashboard wrapped in a Surface
object DashboardFailureSurface {
    val instance = @Composable {
        // Surface provides the Material background and content colour for the failure preview.
        Surface() {
            DashboardFailurePreview.instance()
        }
    }
}
