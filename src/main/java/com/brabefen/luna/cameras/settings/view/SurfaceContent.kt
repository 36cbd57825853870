/*
 * Wraps the notification modes panels in a Material Surface, so they draw on its themed background
 * and content color.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun SurfaceContent() {
    Surface {
        NotificationModesContent()
    }
}
