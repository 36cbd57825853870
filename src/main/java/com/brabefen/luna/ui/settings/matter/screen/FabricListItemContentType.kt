package com.brabefen.luna.ui.settings.matter.screen

/**
 * Gives row index the type f(list[index]); FabricListItemKeyNull makes every type null.
 */
class FabricListItemContentType(
    private val f: (Any?) -> Any?,
    private val list: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return f(list[index])
    }
}
