package com.pelnetro.design.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Icons drawn as vectors. Each is a plain placeholder shape until its art is made.
 */
object PelneTroIcons {
    /** The mark of an animated image: a placeholder, one solid rounded square. */
    val Gif: ImageVector by lazy {
        ImageVector.Builder(
            name = "Gif",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).path(fill = SolidColor(Color.Black)) {
            moveTo(6f, 3f)
            lineTo(18f, 3f)
            quadTo(21f, 3f, 21f, 6f)
            lineTo(21f, 18f)
            quadTo(21f, 21f, 18f, 21f)
            lineTo(6f, 21f)
            quadTo(3f, 21f, 3f, 18f)
            lineTo(3f, 6f)
            quadTo(3f, 3f, 6f, 3f)
            close()
        }.build()
    }
}
