/*
 * Builds two font families from bundled font resources and keeps them as single shared instances,
 * so every caller reuses the same FontFamily objects.
 */
package com.pelnetro.design.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.pelnetro.design.R

@Immutable
object MainFontFamilies {
    @Stable
    val proximaNova = FontFamily(
        Font(R.font.proxima_nova_regular),
        Font(R.font.proxima_nova_bold, FontWeight.Bold),
        Font(R.font.proxima_nova_light, FontWeight.Light),
        Font(R.font.proxima_nova_thin, FontWeight.Thin),
        Font(R.font.proxima_nova_semibold, FontWeight.SemiBold)
    )

    @Stable
    val roboto = FontFamily(
        Font(R.font.roboto_regular),
        Font(R.font.roboto_medium, FontWeight.Medium)
    )
}
