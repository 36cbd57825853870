package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Builds the lazy list content: one row per string, keyed by position since key is null; an
 * empty list draws no rows.
 */
fun FabricListItemsBuilder(
    list: List<String>
): LazyListScope.() -> Unit = {
    items(
        count = list.size,
        key = null,
        contentType = FabricListItemContentType(FabricListItemKeyNull, list),
        itemContent = FabricListItemContent(list)
    )
}
