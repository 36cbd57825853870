/*
 * Binds a key function to a list, giving the key for the item at an index.
 */
package com.brabefen.luna.windowactuators.dashboard.view

private class IndexedKeyAt(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
