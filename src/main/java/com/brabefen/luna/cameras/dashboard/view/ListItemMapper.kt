package com.brabefen.luna.cameras.dashboard.view

/**
 * A dynamic generic function wrapper with a captured mapper and list of items.
 */
class ListItemMapper(
    private val mapper: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Mapper receives the raw element; an index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = mapper(items[index])
}
