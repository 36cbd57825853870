/*
 * Defines each text style once as a TextStyle, with a family, weight, size and line height.
 * defaultTypography then collects them into a MainTypography, which the text composables read
 * through MainTheme.typography. Many of the same styles also go into Material's Typography slots.
 * Sizes step down inside each group, and weight sets the groups apart: bold displays and headers,
 * semibold labels, regular paragraphs.
 */
package com.pelnetro.design.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The text styles of the design system. Display, header, label and paragraph styles use Proxima
 * Nova; the dialog styles use Roboto, as platform dialogs do.
 */
object FontStyles {
    /**
     * Displays keep 8 sp of leading: 40 on 48 and 32 on 40.
     */
    val displayLarge = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Bold,
        fontSize = 40.sp,
        lineHeight = 48.sp
    )
    val displayMedium = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Bold,
        fontSize = 32.sp,
        lineHeight = 40.sp
    )
    /**
     * Headers step down by 4 sp (28, 24, 20) and keep 6 sp of leading each.
     */
    val headerLarge = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        lineHeight = 34.sp
    )
    val headerMedium = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 30.sp
    )
    val headerSmall = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 26.sp
    )
    /**
     * Labels leave 6, 6 and 4 sp of leading (18/24, 16/22, 14/18).
     */
    val labelLarge = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        lineHeight = 24.sp
    )
    /**
     * Same size and line height as paragraphMedium; only the weight differs.
     */
    val labelMedium = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 22.sp
    )
    val labelSmall = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 18.sp
    )
    /**
     * Paragraphs leave 8, 6, 6 and 4 sp of leading (18/26, 16/22, 14/20, 12/16).
     */
    val paragraphLarge = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        lineHeight = 26.sp
    )
    val paragraphMedium = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 22.sp
    )
    val paragraphSmall = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 20.sp
    )
    val paragraphExtraSmall = TextStyle(
        fontFamily = MainFontFamilies.proximaNova,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp
    )
    /**
     * The dialog styles reuse sizes from the other groups (20/26, 16/22, 14/18) but use the roboto
     * family and their own weights.
     */
    val dialogHeader = TextStyle(
        fontFamily = MainFontFamilies.roboto,
        fontWeight = FontWeight.Medium,
        fontSize = 20.sp,
        lineHeight = 26.sp
    )
    val dialogContent = TextStyle(
        fontFamily = MainFontFamilies.roboto,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 22.sp
    )
    val dialogAction = TextStyle(
        fontFamily = MainFontFamilies.roboto,
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 18.sp
    )
}

/**
 * Builds a new MainTypography on each call, filled with the shared FontStyles instances.
 */
fun defaultTypography(): MainTypography {
    // The Material slots point at the same styles, so Material components that style text from
    // these slots draw in the design system's styles: h1 to h6 run from displayLarge to
    // labelLarge, body1 is paragraphMedium, button is labelMedium, and both caption and overline
    // are paragraphExtraSmall.
    return MainTypography(
        displayLarge = FontStyles.displayLarge,
        displayMedium = FontStyles.displayMedium,
        headerLarge = FontStyles.headerLarge,
        headerMedium = FontStyles.headerMedium,
        headerSmall = FontStyles.headerSmall,
        labelLarge = FontStyles.labelLarge,
        labelMedium = FontStyles.labelMedium,
        labelSmall = FontStyles.labelSmall,
        paragraphLarge = FontStyles.paragraphLarge,
        paragraphMedium = FontStyles.paragraphMedium,
        paragraphSmall = FontStyles.paragraphSmall,
        paragraphExtraSmall = FontStyles.paragraphExtraSmall,
        dialogHeader = FontStyles.dialogHeader,
        dialogContent = FontStyles.dialogContent,
        dialogAction = FontStyles.dialogAction,
        materialTypography = Typography(
            defaultFontFamily = MainFontFamilies.proximaNova,
            h1 = FontStyles.displayLarge,
            h2 = FontStyles.displayMedium,
            h3 = FontStyles.headerLarge,
            h4 = FontStyles.headerMedium,
            h5 = FontStyles.headerSmall,
            h6 = FontStyles.labelLarge,
            subtitle1 = FontStyles.labelMedium,
            subtitle2 = FontStyles.labelSmall,
            body1 = FontStyles.paragraphMedium,
            body2 = FontStyles.paragraphSmall,
            button = FontStyles.labelMedium,
            caption = FontStyles.paragraphExtraSmall,
            overline = FontStyles.paragraphExtraSmall
        )
    )
}
