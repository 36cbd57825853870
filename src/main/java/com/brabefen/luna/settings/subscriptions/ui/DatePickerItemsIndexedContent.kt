/*
 * Turns an index-and-item callback into an index-only function by looking up the item at that
 * index in the list.
 */
package com.brabefen.luna.settings.subscriptions.ui

private class DatePickerItemsIndexedContent(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemContent(index, items[index])
    }
}
