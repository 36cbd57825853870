package com.brabefen.luna.cameras.settings.view

/**
 * Toggle changes are dropped; the enabled value is never stored or forwarded.
 */
internal object NotificationToggleHandler {
    fun onToggleChanged(@Suppress("UNUSED_PARAMETER") enabled: Boolean) {
        // Intentionally a no-op callback.
    }
}
