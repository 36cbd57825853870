/*
 * Groups the grid line, selection, deselection and border colours; the selection fill defaults to
 * none and the deselected fill to half-transparent red.
 */
package com.brabefen.luna.cameras

import androidx.compose.ui.graphics.Color
import com.pelnetro.design.theme.gray100
import com.pelnetro.design.theme.red400

data class ZoneColors(
    val gridLines: Color = Color.White,
    val selection: Color? = null,
    val deselected: Color? = red400.copy(alpha = 0.5f),
    val border: Color = gray100
)
