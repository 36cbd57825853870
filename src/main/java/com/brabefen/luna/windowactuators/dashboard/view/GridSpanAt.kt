/*
 * Adapts a span lambda with a LazyGridItemSpanScope receiver into a plain function of scope and
 * index, which looks up the item for the lambda.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class GridSpanAt(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, and the item passed on may be null.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(index, items[index])
}
