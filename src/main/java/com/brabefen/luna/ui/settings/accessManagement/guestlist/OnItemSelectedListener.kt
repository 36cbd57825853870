package com.brabefen.luna.ui.settings.accessManagement.guestlist

/**
 * Told which row of the guest list the user picked.
 */
fun interface OnItemSelectedListener<T> {
    fun onItemSelected(item: T)
}
