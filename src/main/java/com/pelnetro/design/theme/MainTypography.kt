/*
 * Holds the app's own named text styles together with a Material Typography, so one value carries
 * both scales. The getters from h1 to overline read straight through to materialTypography. Being
 * a data class, two instances are equal only when all sixteen constructor values match.
 */
package com.pelnetro.design.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class MainTypography(
    val displayLarge: TextStyle,
    val displayMedium: TextStyle,
    val headerLarge: TextStyle,
    val headerMedium: TextStyle,
    val headerSmall: TextStyle,
    val labelLarge: TextStyle,
    val labelMedium: TextStyle,
    val labelSmall: TextStyle,
    val paragraphLarge: TextStyle,
    val paragraphMedium: TextStyle,
    val paragraphSmall: TextStyle,
    val paragraphExtraSmall: TextStyle,
    val dialogHeader: TextStyle,
    val dialogContent: TextStyle,
    val dialogAction: TextStyle,
    val materialTypography: Typography
) {

    /**
     * These thirteen getters are not constructor properties, so equals, copy and toString ignore
     * them; passing a new materialTypography to copy changes all of them at once.
     */
    val h1 get() = materialTypography.h1

    val h2 get() = materialTypography.h2

    val h3 get() = materialTypography.h3

    val h4 get() = materialTypography.h4

    val h5 get() = materialTypography.h5

    val h6 get() = materialTypography.h6

    val subtitle1 get() = materialTypography.subtitle1

    val subtitle2 get() = materialTypography.subtitle2

    val body1 get() = materialTypography.body1

    val body2 get() = materialTypography.body2

    val button get() = materialTypography.button

    val caption get() = materialTypography.caption

    val overline get() = materialTypography.overline
}
