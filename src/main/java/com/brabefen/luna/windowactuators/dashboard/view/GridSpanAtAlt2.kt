/*
 * Wraps a span lambda whose receiver is LazyGridItemSpanScope as a plain function of scope and
 * index, fetching the item at that index for it.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class GridSpanAtAlt2(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The lookup throws for an index outside items, and null items are passed through.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(index, items[index])
}
