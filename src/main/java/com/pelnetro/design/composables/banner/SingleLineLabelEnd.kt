/*
 * Holds a label string and draws it inside a Row as small label text, colored with the theme's
 * secondary material color.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

internal class SingleLineLabelEnd(
    private val text: String,
) {
    @Composable
    fun RowScope.LabelContent() {
        PelneTroLabelSmallText(
            text = text,
            color = MainTheme.colors.materialColors.secondary,
        )
    }
}
