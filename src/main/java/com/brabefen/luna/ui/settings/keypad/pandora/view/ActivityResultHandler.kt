package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.activity.result.ActivityResult

/**
 * Activity result callback that ignores the result.
 */
object ActivityResultHandler : (ActivityResult) -> Unit {
    /**
     * Success and cancellation are treated alike; nothing from the result reaches the screen.
     */
    override fun invoke(result: ActivityResult) {
        // The result is ignored
    }
}
