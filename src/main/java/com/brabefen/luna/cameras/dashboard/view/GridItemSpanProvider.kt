package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * A dynamic generic function wrapper for getting the span of a grid item.
 */
class GridItemSpanProvider(
    private val spanOf: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Looks up the element first, so spanOf sees the item rather than its position; out-of-range
     * indexes throw.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        spanOf(scope, items[index])
}
