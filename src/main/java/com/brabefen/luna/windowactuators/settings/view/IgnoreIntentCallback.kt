/*
 * An intent callback that accepts any Intent and discards it without launching anything.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent

internal object IgnoreIntentCallback : (Intent) -> Unit {
    private fun ignoreIntent(@Suppress("UNUSED_PARAMETER") intent: Intent) {
    }

    override fun invoke(intent: Intent) {
        ignoreIntent(intent)
    }
}
