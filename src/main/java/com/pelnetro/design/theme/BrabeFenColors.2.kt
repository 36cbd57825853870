package com.pelnetro.design.theme

import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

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
 * Holds the same values as buttonLightColors; palette-specific button colours are changed here.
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

val yaleChinaLightColors = brabefenLightColors.copy(buttonColors = yaleChinaButtonLightColors)

fun defaultColors(): BrabeFenColors {
    return brabefenLightColors
}

@Composable
fun mainColors(
    colorPalette: ColorPalette,
    isDarkTheme: Boolean
): BrabeFenColors {
    // The when has no else branch, so adding a ColorPalette entry fails to compile until it is
    // mapped here.
    return when (colorPalette) {
        ColorPalette.BRABEFEN -> brabefenLightColors
        ColorPalette.GATEMAN_GLOBAL -> gatemanGlobalLightColors
        ColorPalette.YALE_CHINA -> yaleChinaLightColors
    }
}
