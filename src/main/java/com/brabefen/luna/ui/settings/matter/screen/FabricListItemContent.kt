package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.pelnetro.design.composables.listItem.PelneTroListItem

class FabricListItemContent(
    private val list: List<String>
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // The index stays below list.size because the builder passes count = list.size.
        val item = list[index]
        PelneTroListItem(
            headline = item
        )
    }
}
