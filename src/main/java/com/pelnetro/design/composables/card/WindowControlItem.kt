package com.pelnetro.design.composables.card

import com.pelnetro.design.theme.Icons

/**
 * One choice of a window control card: its label and its icon.
 */
data class WindowControlItem(
    val name: String,
    val icon: Icons
)
