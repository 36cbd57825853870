package com.pelnetro.design.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * Compose skips recomposition only if equal instances are treated as interchangeable. The data
 * class compares every constructor field, so a copy with the same colors is equal. Getters below
 * are computed, not stored, so they add nothing to equality.
 */
@Stable
data class BrabeFenColors(
    val backgroundPrimary: Color,
    val backgroundDisabled: Color,
    val backgroundSecondary: Color,
    val backgroundTertiary: Color,
    val backgroundOverlay: Color,
    val backgroundNegative: Color,
    val backgroundWarning: Color,
    val backgroundPositive: Color,
    val backgroundAccent: Color,
    val backgroundLightNegative: Color,
    val backgroundLightWarning: Color,
    val backgroundLightPositive: Color,
    val backgroundLightAccent: Color,
    val backgroundInversePrimary: Color,
    val backgroundInverseSecondary: Color,
    val contentPrimary: Color,
    val contentSecondary: Color,
    val contentTertiary: Color,
    val contentDisabled: Color,
    val contentNegative: Color,
    val contentWarning: Color,
    val contentPositive: Color,
    val contentAccent: Color,
    val contentInversePrimary: Color,
    val contentInverseSecondary: Color,
    val contentInverseTertiary: Color,
    val contentInverseDisabled: Color,
    val borderSelected: Color,
    val borderDivider: Color,
    val borderInverseSelected: Color,
    val borderInverseDivider: Color,
    val dialogPrimary: Color,
    val dialogSecondary: Color,
    val materialColors: Colors,
    val buttonColors: BrabeFenButtonColors
) {
    // Read-only accessors that delegate to materialColors
    val background: Color
        get() = materialColors.background
    val error: Color
        get() = materialColors.error
    val onBackground: Color
        get() = materialColors.onBackground
    val onError: Color
        get() = materialColors.onError
    val onPrimary: Color
        get() = materialColors.onPrimary
    val onSecondary: Color
        get() = materialColors.onSecondary
    val onSurface: Color
        get() = materialColors.onSurface
    val primary: Color
        get() = materialColors.primary
    val primaryVariant: Color
        get() = materialColors.primaryVariant
    val secondary: Color
        get() = materialColors.secondary
    val secondaryVariant: Color
        get() = materialColors.secondaryVariant
    val surface: Color
        get() = materialColors.surface
    /**
     * Light/dark is read from materialColors, not from the custom fields above. A palette whose
     * background colors disagree with materialColors still reports materialColors' mode.
     */
    val isLight: Boolean
        get() = materialColors.isLight

}
