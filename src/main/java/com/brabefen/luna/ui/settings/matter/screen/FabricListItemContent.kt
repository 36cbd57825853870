package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.pelnetro.design.composables.listItem.PelneTroListItem

/**
 * One fabric row. The index stays below list.size because the builder passes count = list.size.
 */
fun FabricListItemContent(
    list: List<String>
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val item = list[index]
    PelneTroListItem(
        title = item
    )
}
