/*
 * Passes mock cameras, empty onBack and onDismissTooltip lambdas, and showTooltip true into
 * Content, so the tooltip stays visible.
 */
package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.Doorbell

// Reorder screen filled with five mock cameras
object ReorderScreenPreviewContent {
    val instance = @Composable {
        Content(
            cameras = (1..5).map {
                // Each value of the range 1..5 becomes one name, from My Camera #1 to My Camera
                // #5.
                Doorbell.createMockDoorbell(name = "My Camera #$it")
            },
            onBack = { },
            onDismissTooltip = { },
            showTooltip = true
        )
    }
}
