package com.brabefen.luna.ui.settings.matter.screen

/**
 * Gives row p1 the type f(list[p1]); FabricListItemKeyNull makes every type null.
 */
class FabricListItemContentType(
    private val f: (Any?) -> Any?,
    private val list: List<String>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return f(list[p1])
    }
}
