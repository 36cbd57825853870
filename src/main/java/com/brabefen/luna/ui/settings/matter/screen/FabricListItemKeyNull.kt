/*
 * Returns null for any item, so every row's content type is null.
 */
package com.brabefen.luna.ui.settings.matter.screen

object FabricListItemKeyNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
