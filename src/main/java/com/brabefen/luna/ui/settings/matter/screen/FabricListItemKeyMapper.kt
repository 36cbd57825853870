package com.brabefen.luna.ui.settings.matter.screen

/**
 * Row key is f(list[index]); keys must be unique across the list.
 */
class FabricListItemKeyMapper(
    private val f: (Any?) -> Any,
    private val list: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return f(list[index])
    }
}
