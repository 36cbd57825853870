package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

// Reorder screen content wrapped in a Surface
object ReorderScreenSurfacePreview {
    val instance = @Composable {
        // Surface supplies the Material background and content colour behind the reorder content.
        Surface() {
            ReorderScreenPreviewContent.instance()
        }
    }
}
