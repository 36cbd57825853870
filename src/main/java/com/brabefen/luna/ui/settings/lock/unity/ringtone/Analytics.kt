/*
 * Holds string constants naming the analytics events for ringtone clicks.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone

object Analytics {
    object Events {
        const val CLICK_RINGTONE = "clickRingtone"
        const val CLICK_SELECT_RINGTONE = "clickSelectRingtone"
    }
}
