/*
 * Renders PortraitViewLambda2 inside a material Surface, which supplies its background and content
 * colors.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val PortraitViewLambda3: @Composable () -> Unit = {
    Surface(content = PortraitViewLambda2)
}
