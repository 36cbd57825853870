/*
 * Holds a stored composable lambda that draws one design-system list item and uses its String
 * argument as the only value, the title.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.listItem.PelneTroListItem

internal object SingleButtonListItemLambda {
    @Composable
    fun drawListItem(text: String) {
        PelneTroListItem(
            title = text,
        )
    }

    val instance: @Composable (String) -> Unit = { myText -> drawListItem(text = myText) }
}
