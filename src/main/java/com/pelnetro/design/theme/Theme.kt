/*
 * Supplies brand colours, dimensions and typography to composable content through static
 * composition locals, and passes colours and typography on to Material's own theme. The MainTheme
 * object reads whatever the nearest MainTheme call provided. The palette overload builds colours
 * from a palette and a dark flag, then hands off to the full overload, which installs the locals
 * and wraps content in MaterialTheme. Every default comes from MainTheme.currentTheme.
 */
package com.pelnetro.design.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static locals: outside any MainTheme, reads fall back to these default factories, and a changed
 * provided value recomposes the whole provided subtree rather than only its readers.
 */
val LocalColors = staticCompositionLocalOf { defaultColors() }
val LocalDimens = staticCompositionLocalOf { defaultDimens() }
val LocalTypography = staticCompositionLocalOf { defaultTypography() }

/** The same local as LocalColors, under the name some screens use. */
@get:JvmName("getLocalColorsAlias")
val localColors = LocalColors

/**
 * A brand's theme: its colour palette, dimensions and typography.
 */
enum class MainThemeSpecification(
    val colorPalette: ColorPalette,
    val dimensSpecification: DimensSpecification,
    val typography: MainTypography
) {
    BRABEFEN(ColorPalette.BRABEFEN, DimensSpecification.DEFAULT, defaultTypography()),
    GATEMAN_GLOBAL(ColorPalette.GATEMAN_GLOBAL, DimensSpecification.DEFAULT, defaultTypography()),
    YALE_CHINA(ColorPalette.YALE_CHINA, DimensSpecification.DEFAULT, defaultTypography())
}

/**
 * Reads the values that the nearest MainTheme provides.
 */
object MainTheme {
    /**
     * Fixed to BRABEFEN, and every default palette, dimens and typography below derives from it,
     * so another brand needs explicit arguments.
     */
    val currentTheme: MainThemeSpecification = MainThemeSpecification.BRABEFEN

    /**
     * Read-only composable getters, so they can be read only during composition.
     */
    val colors: BrabeFenColors
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val dimens: Dimens
        @Composable
        @ReadOnlyComposable
        get() = LocalDimens.current

    val typography: MainTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current
}

@Composable
fun MainTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    palette: ColorPalette = MainTheme.currentTheme.colorPalette,
    content: @Composable () -> Unit
) {
    // Only colours are passed; dimens and typography fall back to the currentTheme defaults of the
    // full overload.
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
    // Locals are provided outside MaterialTheme, so content sees both the brand values and the
    // derived Material colours and typography.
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
