/*
 * Provides one reusable column-scoped composable that renders the label GIF as large header text.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.pelnetro.design.theme.MainTheme

internal object PlaceholderGifLambda {
    /**
     * The colour is read from MainTheme during composition, so the label follows the current
     * theme.
     */
    val instance: @Composable ColumnScope.() -> Unit = {
        PelneTroHeaderLargeText(
            text = "GIF",
            color = MainTheme.colors.contentTertiary
        )
    }
}
