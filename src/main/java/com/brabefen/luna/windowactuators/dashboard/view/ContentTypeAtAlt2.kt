/*
 * Reports a null content type for each index; an out-of-range index throws.
 */
package com.brabefen.luna.windowactuators.dashboard.view

private class ContentTypeAtAlt2(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
