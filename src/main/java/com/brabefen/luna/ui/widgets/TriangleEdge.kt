/*
 * Compose shape that outlines an upward-pointing triangle filling its bounds, with the apex at top
 * centre and the base along the bottom edge.
 */
package com.brabefen.luna.ui.widgets

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

object TriangleEdge : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // For a 100x50 size the points are (50,0), (100,50) and (0,50).
        val trianglePath = Path().apply {
            moveTo(size.width / 2f, 0f)
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
        }
        return Outline.Generic(path = trianglePath)
    }
}
