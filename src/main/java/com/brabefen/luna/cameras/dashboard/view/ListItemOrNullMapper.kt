package com.brabefen.luna.cameras.dashboard.view

/**
 * A dynamic generic function wrapper with a captured mapper and list of items that may return null.
 */
class ListItemOrNullMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Like ListItemMapper, but mapper may return null; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
