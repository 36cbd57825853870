/*
 * Defines the light colour palettes for the theme, each a set of named background, content, border
 * and dialog colours bundled with a Material Colors and button colours. brabefenLightColors is
 * built from palette constants, and the other two palettes are copies of it that replace only
 * buttonColors. mainColors maps a ColorPalette value to one of these shared top-level instances,
 * and defaultColors returns the base palette.
 */
package com.pelnetro.design.theme

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * As a data class, equality and copy cover only the constructor parameters; the accessors below
 * are computed on each read, so copy(materialColors = ...) changes them too.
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
     * lightColors sets this to true, so it holds true for every palette built in this file.
     */
    val isLight: Boolean
        get() = materialColors.isLight

}


/**
 * gray50 at 40% opacity is the only alpha-adjusted button colour; the others are opaque palette
 * constants.
 */
val buttonLightColors = BrabeFenButtonColors(
    gray500,
    gray350,
    gray10,
    white,
    gray50.copy(alpha = 0.4f),
    gray50,
    gray75,
    gray500,
    white,
    gray100
)

/**
 * This must stay below buttonLightColors, because top-level vals in a file are initialised in
 * order and an earlier read would see an uninitialised value.
 */
val gatemanGlobalButtonLightColors = buttonLightColors.copy()

val yaleChinaButtonLightColors = buttonLightColors.copy()

/**
 * Arguments are positional, so their order must match the BrabeFenColors parameter list.
 * Swapping two colours compiles without error and only shows up on screen.
 */
val brabefenLightColors = BrabeFenColors(
    white,
    gray10,
    gray50,
    gray100,
    black50p,
    red400,
    yellow200,
    green400,
    blue300,
    red10,
    yellow10,
    green10,
    blue10,
    gray500,
    gray300,
    gray500,
    gray300,
    gray200,
    gray100,
    red400,
    yellow400,
    green400,
    blue300,
    white,
    gray200,
    gray100,
    gray400,
    gray500,
    gray50,
    white,
    gray400,
    black,
    black.copy(alpha = 0.6f),
    lightColors(
        primary = red400,
        primaryVariant = red500,
        secondary = blue300,
        secondaryVariant = blue400,
        surface = white,
        background = white,
        error = red400,
        onPrimary = white,
        onSecondary = white,
        onSurface = gray500,
        onBackground = gray500,
        onError = white
    ),
    buttonLightColors
)

/**
 * Palettes differ only in buttonColors; every other colour is shared with brabefenLightColors.
 */
val gatemanGlobalLightColors = brabefenLightColors.copy(buttonColors = gatemanGlobalButtonLightColors)

/**
 * Both branded palettes currently equal brabefenLightColors under data class equality, since their
 * button colours are unchanged copies.
 */
val yaleChinaLightColors = brabefenLightColors.copy(buttonColors = yaleChinaButtonLightColors)

/**
 * Not composable, so code outside composition can use it; it always yields the BRABEFEN palette.
 */
fun defaultColors(): BrabeFenColors {
    return brabefenLightColors
}

@Composable
fun mainColors(
    colorPalette: ColorPalette,
    isDarkTheme: Boolean
): BrabeFenColors {
    // The when is used as a value with no else, so it must cover every ColorPalette entry; adding
    // an entry fails to compile until it gets a branch here.
    return when (colorPalette) {
        ColorPalette.BRABEFEN -> brabefenLightColors
        ColorPalette.GATEMAN_GLOBAL -> gatemanGlobalLightColors
        ColorPalette.YALE_CHINA -> yaleChinaLightColors
    }
}
