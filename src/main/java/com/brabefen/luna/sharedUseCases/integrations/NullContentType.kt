/*
 * Selector that ignores its argument and returns null for any item.
 */
package com.brabefen.luna.sharedUseCases.integrations

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
