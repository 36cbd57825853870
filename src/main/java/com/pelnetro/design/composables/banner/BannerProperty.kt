/*
 * Maps each BannerType to the theme colors and icon that a banner of that type uses, so the banner
 * composables choose styling by type instead of branching themselves. All four functions read
 * MainTheme and so must be called from composable code. Each `when` covers the four types shown
 * without an else, so adding a BannerType makes the compiler require a branch in every function
 * here.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun getBannerButtonBackgroundColors(type: BannerType): ButtonColors =
    ButtonDefaults.buttonColors(
        when (type) {
            BannerType.POSITIVE_BANNER -> MainTheme.colors.backgroundPositive
            BannerType.NEGATIVE_BANNER -> MainTheme.colors.backgroundNegative
            BannerType.WARNING_BANNER -> MainTheme.colors.backgroundWarning
            BannerType.NEUTRAL_BANNER -> MainTheme.colors.backgroundAccent
        },
    )

@Composable
fun getBannerButtonBorderColors(type: BannerType): Color {
    return when (type) {
        BannerType.POSITIVE_BANNER -> MainTheme.colors.borderDivider
        BannerType.NEGATIVE_BANNER -> MainTheme.colors.borderDivider
        // Warning is the only type with a different border, the inverse divider; content color
        // below splits the same way.
        BannerType.WARNING_BANNER -> MainTheme.colors.borderInverseDivider
        BannerType.NEUTRAL_BANNER -> MainTheme.colors.borderDivider
    }
}

@Composable
fun getBannerContentColor(type: BannerType): Color = when (type) {
    BannerType.POSITIVE_BANNER -> MainTheme.colors.contentInversePrimary
    BannerType.NEGATIVE_BANNER -> MainTheme.colors.contentInversePrimary
    // Warning takes the primary content color, while the other three take the inverse one; for
    // example, a NEGATIVE_BANNER gets contentInversePrimary.
    BannerType.WARNING_BANNER -> MainTheme.colors.contentPrimary
    BannerType.NEUTRAL_BANNER -> MainTheme.colors.contentInversePrimary
}

@Composable
fun getBannerIcon(type: BannerType): Icons = when (type) {
    BannerType.POSITIVE_BANNER -> Icons.CHECK_CIRCLE
    BannerType.NEGATIVE_BANNER -> Icons.XMARK_CIRCLE_FILLED
    BannerType.WARNING_BANNER -> Icons.EXCLAMATION_TRIANGLE
    BannerType.NEUTRAL_BANNER -> Icons.EXCLAMATION_CIRCLE
}
