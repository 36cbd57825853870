/*
 * Renders one stored string as small label text inside a row, tinted from the theme.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

/*
 * PrimaryLabelRowContent displays a primary label row text value.
 */
internal class PrimaryLabelRowContent(private val text: String) {

    /**
     * Member extension: call it through with(instance) { content() } from inside a Row's RowScope.
     */
    @Composable
    fun RowScope.content() {
        PelneTroLabelSmallText(
            text = text,
            color = MainTheme.colors.materialColors.secondary
        )
    }

}
