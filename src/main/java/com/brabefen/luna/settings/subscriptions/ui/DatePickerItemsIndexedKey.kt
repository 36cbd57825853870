/*
 * Maps a list position to a key, reading the item at that position and then returning null.
 */
package com.brabefen.luna.settings.subscriptions.ui

private class DatePickerItemsIndexedKey(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(position: Int): Any? {
        items[position]
        return null
    }
}
