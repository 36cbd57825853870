/*
 * Keeps a fixed string for drawing later as a small themed label in a row.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

/*
 * QuaternaryLabelRowContent displays a quaternary label row text value.
 */
internal class QuaternaryLabelRowContent(private val text: String) {

    @Composable
    fun RowScope.content() {
        // Takes the secondary material color from MainTheme, as the other label row classes do.
        PelneTroLabelSmallText(
            text = text,
            color = MainTheme.colors.materialColors.secondary
        )
    }

}
