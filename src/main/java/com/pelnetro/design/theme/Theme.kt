package com.pelnetro.design.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static locals: a new provided value recomposes the whole subtree below it. Outside any MainTheme
 * the defaults here are used.
 */
val LocalColors = staticCompositionLocalOf { defaultColors() }
val LocalDimens = staticCompositionLocalOf { defaultDimens() }
val LocalTypography = staticCompositionLocalOf { defaultTypography() }

@Composable
fun MainTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    palette: ColorPalette = MainTheme.currentTheme.colorPalette,
    content: @Composable () -> Unit
) {
    // Dark mode only picks the colors; dimensions and typography come from the current theme.
    MainTheme(mainColors(palette, darkTheme), content = content)
}

@Composable
fun MainTheme(
    colors: BrabeFenColors = mainColors(
        MainTheme.currentTheme.colorPalette,
        isSystemInDarkTheme()
    ),
    dimens: Dimens = mainDimens(MainTheme.currentTheme.dimensSpecification),
    typography: MainTypography = MainTheme.currentTheme.typography,
    content: @Composable () -> Unit
) {
    // The locals wrap MaterialTheme so that Material components and the custom locals read the
    // same colors and typography.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalDimens provides dimens,
        LocalTypography provides typography,
        content = {
            MaterialTheme(
                colors = colors.materialColors,
                typography = typography.materialTypography,
                content = content
            )
        }
    )
}
