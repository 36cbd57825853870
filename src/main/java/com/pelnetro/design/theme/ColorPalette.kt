package com.pelnetro.design.theme

/**
 * The brands' colour sets; mainColors maps each to its BrabeFenColors.
 */
enum class ColorPalette {
    BRABEFEN,
    GATEMAN_GLOBAL,
    YALE_CHINA
}
