/*
 * Returns null for every item, so no key is derived.
 */
package com.brabefen.luna.sharedUseCases.integrations

object DefaultKeyProvider : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
