/*
 * Ignores its argument and yields null as the item key.
 */
package com.brabefen.luna.sharedUseCases.integrations

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
