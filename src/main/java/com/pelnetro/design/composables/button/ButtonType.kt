package com.pelnetro.design.composables.button

/**
 * The size of a button (see ButtonProperty): SMALL and MEDIUM text buttons, their TRAILING forms
 * with an icon after the text, a ROUND_BUTTON and an ICON-only button.
 */
enum class ButtonType {
    SMALL,
    SMALL_TRAILING,
    MEDIUM,
    MEDIUM_TRAILING,
    ROUND_BUTTON,
    ICON
}
