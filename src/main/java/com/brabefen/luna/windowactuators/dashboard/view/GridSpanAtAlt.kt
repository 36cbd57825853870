/*
 * Turns a receiver-style span lambda into a plain two-argument function, so the span rule can use
 * both the index and the item at that index.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Grid item span thunk; invokes span(scope, index, item) */
private class GridSpanAtAlt(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(index, items[index])
}
