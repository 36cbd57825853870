/*
 * Returns null for every item, so no content type is assigned.
 */
package com.brabefen.luna.sharedUseCases.integrations

object DefaultContentTypeProvider : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
