/*
 * Returns no content type for any index, though the index must be within items.
 */
package com.brabefen.luna.windowactuators.dashboard.view

private class ContentTypeAt(private val items: List<Any>) : (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
