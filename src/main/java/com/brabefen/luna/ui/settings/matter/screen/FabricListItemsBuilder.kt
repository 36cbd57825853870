package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.lazy.LazyListScope

class FabricListItemsBuilder(
    private val list: List<String>
) : LazyListScope.() -> Unit {
    override fun LazyListScope.invoke() {
        // One row per string, keyed by position since key is null; an empty list draws no rows.
        items(
            count = list.size,
            key = null,
            contentType = FabricListItemContentType(FabricListItemKeyNull, list),
            itemContent = FabricListItemContent(list)
        )
    }
}
