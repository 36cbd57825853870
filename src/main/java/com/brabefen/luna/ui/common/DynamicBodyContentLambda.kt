/*
 * Builds a body for a caller's column from three parts in order: a padded column holding a
 * centered label, a centered paragraph, and 21 numbered list items. The stored lambda only
 * forwards to drawBodyContent.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem

internal object DynamicBodyContentLambda {
    @Composable
    fun ColumnScope.drawBodyContent() {
        // The 16 dp padding and the 16 dp gaps between children apply only inside this Column, so
        // they affect the label alone.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(
                16.dp,
                Alignment.Top
            ),
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroLabelMediumText(
                text = "infoMessage",
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // This paragraph and the list items are emitted into the caller's column, outside the
        // padded Column, so the receiver's spacing and alignment apply to them.
        PelneTroParagraphMediumText(
            text = "it1",
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        // The range 0..20 includes both ends, so 21 items are drawn, titled List item 0 through
        // List item 20.
        for (i in 0..20) {
            PelneTroListItem(
                title = "List item $i",
                subtitle = "$i is the number",
            )
        }
    }

    val instance: @Composable ColumnScope.() -> Unit = { drawBodyContent() }
}
