/*
 * Provides one reusable column-scoped composable that draws the theme's IMAGE icon as a
 * placeholder.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal object PlaceholderIconLambda {
    /**
     * Kept as a single val so every caller shares one lambda instance; the icon is sized by
     * PlaceholderPadding and tinted with the theme's tertiary content colour.
     */
    val instance: @Composable ColumnScope.() -> Unit = {
        PelneTroIcon(
            modifier = Modifier.size(PlaceholderPadding),
            icon = Icons.IMAGE,
            tint = MainTheme.colors.contentTertiary
        )
    }
}
