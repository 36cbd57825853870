/*
 * Pairs a key function with items, so an index yields its item's key.
 */
package com.brabefen.luna.windowactuators.dashboard.view

private class IndexedKeyAtAlt(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
