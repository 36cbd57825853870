/*
 * Gives every item a null content type, and still throws if the index is out of range.
 */
package com.brabefen.luna.windowactuators.dashboard.view

private class ContentTypeAtAlt(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
